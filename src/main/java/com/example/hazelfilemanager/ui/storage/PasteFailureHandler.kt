/*
 * Aborts a failed paste: it empties the clipboard, shows and logs the failure, and finishes the
 * activity. finish() only requests closing, so the flag reset afterwards still runs.
 */
package com.example.hazelfilemanager.ui.storage

import android.util.Log
import app.extensions.AppState
import app.extensions.ToastUtils
import filemanager.files.fileexplorer.R

suspend fun PasteFailureHandler(activity: StorageActivity) {
    AppState.clearClipBoard()
    val msg = activity.resources.getString(R.string.failed_to_paste)
    ToastUtils.showToast(activity, msg)
    Log.i("StorageActivity", "pasteData: Failed to paste sensitive folder")
    activity.finish()
    activity.isPasteInProgress = false
}

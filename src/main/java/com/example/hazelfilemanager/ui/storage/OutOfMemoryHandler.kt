/*
 * Ends a paste that ran out of memory: it shows a toast, hides progress, empties the clipboard,
 * clears isPasteInProgress and finishes the activity.
 */
package com.example.hazelfilemanager.ui.storage

import app.extensions.AppState
import app.extensions.ToastUtils
import filemanager.files.fileexplorer.R

suspend fun OutOfMemoryHandler(activity: StorageActivity) {
    val msg = activity.getString(R.string.not_enough_memory)

    ToastUtils.showToast(activity, msg)
    activity.hideProgress()
    AppState.clearClipBoard()
    activity.isPasteInProgress = false
    activity.finish()
}

/*
 * Rejects a paste into the same directory: it hides progress, shows the reason and clears
 * isPasteInProgress, keeping both the clipboard and the activity.
 */
package com.example.hazelfilemanager.ui.storage

import app.extensions.ToastUtils
import filemanager.files.fileexplorer.R

suspend fun SameDirectoryHandler(activity: StorageActivity) {

    activity.hideProgress()

    val msg = activity.resources.getString(R.string.cannot_paste_in_same_directory)

    ToastUtils.showToast(activity, msg)
    activity.isPasteInProgress = false
}

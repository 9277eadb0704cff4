/*
 * Implements the function type (Boolean) -> Unit, so an instance can be passed wherever a
 * permission callback of that type is expected. It keeps the file, its list position and the
 * listener until the answer arrives.
 */
package com.example.hazelfilemanager.ui.media.search

import app.extensions.ToastUtils
import app.home.BaseActivity
import app.listeners.FileActionListener
import filemanager.files.fileexplorer.R
import java.io.File

/**
 * The answer to the SD permission asked before a rename: a grant shows the rename dialog for
 * [file], a refusal says the rename cannot be done.
 */
class StoragePermissionCallback(
    private val activity: SearchMediaFolderActivity,
    private val file: File,
    private val position: Int,
    private val listener: FileActionListener
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            BaseActivity.showRenameDialog(activity, file, position, listener)
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.some_thing_went_wrong))
        }
    }
}

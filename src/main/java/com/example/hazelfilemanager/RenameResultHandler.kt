/*
 * Acts as a one-argument callback that takes a success flag: on true it opens the rename dialog
 * for the given file and list position and passes the rename callback along, and on false it only
 * shows a failure toast.
 */
package com.example.hazelfilemanager

import app.extensions.ToastUtils
import app.home.BaseActivity
import com.example.hazelfilemanager.ui.recent.RecentFragment
import filemanager.files.fileexplorer.R
import java.io.File

class RenameResultHandler(
    private val activity: MainActivity,
    private val file: File,
    private val position: Int,
    private val listener: RecentFragment.RenameCallback
) : Function1<Boolean, Unit> {

    override fun invoke(result: Boolean) {
        if (result) {
            BaseActivity.showRenameDialog(
                activity,
                file,
                position,
                listener
            )
        } else {
            // On false the dialog is never opened, so the listener never hears about this file.
            ToastUtils.showToast(
                activity,
                activity.getString(R.string.failed_to_rename)
            )
        }
    }
}

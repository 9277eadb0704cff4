/*
 * Completes removal of a favorite: it clears the selection, shows the removed message, refreshes
 * the file list and clears actionPending.
 */
package app.files.actions

import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.files.FilesActivity
import filemanager.files.fileexplorer.R

class RemoveFavoriteAction(private val activity: FilesActivity) : () -> Unit {
    override fun invoke() {
        activity.clearSelection()
        ToastUtils.showToast(activity, activity.resources.getString(R.string.removeToFav))
        activity.refreshFileList()
        activity.actionPending = false
    }
}

/*
 * Receives a delete result typed as Any? and casts it to Boolean. True shows the folder-deleted
 * dialog, and false shows a failed-to-delete toast. The cast throws if the value is null or not a
 * Boolean.
 */
package app.files.actions

import com.example.hazelfilemanager.ui.files.FilesActivity
import app.extensions.ToastUtils
import filemanager.files.fileexplorer.R

class DeleteResultHandler(private val activity: FilesActivity) :
    (Any?) -> Unit {
    override fun invoke(granted: Any?) {
        val isDelete = granted as Boolean
        if (isDelete) {
            activity.showFolderDeletedDialog(activity)
        } else {
            ToastUtils.showToast(
                activity,
                activity.getString(R.string.failed_to_delete)
            )

        }
    }
}

/*
 * Handles a granted-or-denied result. When granted, it shows the folder-deleted dialog. When
 * denied, it shows a delete-failed toast and finishes the activity.
 */
package app.storage

import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.storage.StorageActivity

class DeleteResultCallback(
    private val activity: StorageActivity
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        if (granted) {
            activity.showFolderDeletedDialog(activity)
        } else {
            val message = activity.getString(filemanager.files.fileexplorer.R.string.failed_to_delete)
            ToastUtils.showToast(activity, message)
            activity.finish()
        }
    }
}

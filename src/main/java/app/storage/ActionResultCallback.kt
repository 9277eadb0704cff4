/*
 * Handles a granted-or-denied result. When granted, it opens the compress dialog for the current
 * selection in the current folder. When denied, it only shows a failure toast.
 */
package app.storage

import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.storage.StorageActivity

class ActionResultCallback(
    private val activity: StorageActivity
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        if (granted) {
            activity.showCompressDialog(activity.selectedItems, activity.currentFolder.path, activity)
        } else {
            val message = activity.getString(filemanager.files.fileexplorer.R.string.failed)
            ToastUtils.showToast(activity, message)
        }
    }
}

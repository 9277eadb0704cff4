/*
 * On a granted result, it triggers the action button's click handler programmatically. On a denied
 * result, it only shows a failure toast.
 */
package app.storage

import com.example.hazelfilemanager.ui.storage.StorageActivity
import app.extensions.ToastUtils

class PerformClickCallback(
    private val activity: StorageActivity
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        if (granted) {
            activity.binding.actionButton.performClick()
        } else {
            val message = activity.getString(filemanager.files.fileexplorer.R.string.failed)
            ToastUtils.showToast(activity, message)
        }
    }
}

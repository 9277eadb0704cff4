/*
 * Reacts to the result of a delete. On success it passes the fragment to the hosting activity's
 * folder-deleted dialog. On failure it shows a toast and closes the activity.
 */
package app.filefragment.callbacks

import app.extensions.ToastUtils.showToast
import app.home.BaseActivity
import com.example.hazelfilemanager.ui.apps.AppsActivity
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import com.example.hazelfilemanager.ui.media.file.FileFragment
import filemanager.files.fileexplorer.R

class DeleteResultHandler(
    private val fragment: FileFragment,
    private val activity: BaseActivity
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            // The activity must match the mode: an AppsActivity when isAppsMode is set and a
            // BaseMediaActivity otherwise, or the cast throws ClassCastException.
            if (FileFragment.isAppsMode) {
                (activity as AppsActivity).showFolderDeletedDialog(fragment)
            } else {
                (activity as BaseMediaActivity).showFolderDeletedDialog(fragment)
            }
        } else {
            showToast(activity, fragment.getString(R.string.failed_to_delete))
            activity.finish()
        }
    }
}

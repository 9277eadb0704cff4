/*
 * Runs after a favorite change. If isFavorite is set, it clears the flag and shows the removed
 * message; otherwise it shows the added message. In both cases it refreshes the file list and
 * clears actionPending.
 */
package app.files.actions

import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.files.FilesActivity
import filemanager.files.fileexplorer.R

class FavoriteToggleAction(private val activity: FilesActivity) : () -> Unit {
    override fun invoke() {
        if (activity.isFavorite) {
            activity.isFavorite = false
            ToastUtils.showToast(activity, activity.resources.getString(R.string.removeToFav))
        } else {
            ToastUtils.showToast(activity, activity.resources.getString(R.string.added_to_fav))
        }
        activity.refreshFileList()
        activity.actionPending = false
    }
}

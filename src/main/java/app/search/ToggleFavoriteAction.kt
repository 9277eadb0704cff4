package app.search

import app.extensions.ToastUtils.showToast
import com.example.hazelfilemanager.ui.media.search.SearchMediaFolderActivity
import filemanager.files.fileexplorer.R

class ToggleFavoriteAction(private val activity: SearchMediaFolderActivity) :
    () -> Unit {
    override fun invoke() {
        // isFavorite true means the folder is currently a favourite, and it is cleared before
        // removal. Selection mode always ends afterwards.
        if (activity.isFavorite) {
            activity.isFavorite = false
            val message = activity.resources.getString(R.string.unfavorite)
            showToast(activity, message)

        } else {
            val message = activity.resources.getString(R.string.add_to_favorites)
            showToast(activity,  message)
        }
        activity.exitSelectionMode()

    }
}

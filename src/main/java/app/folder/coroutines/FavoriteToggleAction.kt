/*
 * Callback for the options panel's favorite button once the change is stored. It shows the
 * matching toast, resets isFavorite after a removal and then clears the fragment's selection.
 */
package app.folder.coroutines

import android.app.Activity
import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.media.folder.FolderFragment
import filemanager.files.fileexplorer.R

/**
 * Runs after the options panel's favorite button added or removed the first selected folder:
 * says which, then ends the selection.
 */
class FavoriteToggleAction(
    private val activity: Activity,
    private val fragment: FolderFragment
) : () -> Unit {
    override fun invoke() {
        // isFavorite is the state before the toggle, so true means the folder was removed.
        if (fragment.isFavorite) {
            fragment.isFavorite = false
            ToastUtils.showToast(activity, activity.getString(R.string.removeToFav))
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.added_to_fav))
        }
        // The selection is cleared on both branches, so the panel closes whatever the result.
        fragment.clearSelection()
    }
}

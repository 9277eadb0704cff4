/*
 * Runs after the toggle itself, so it only reports and cleans up. It shows a toast, sets RESULT_OK
 * for the caller, sets a pending refresh flag on MainActivity and leaves selection mode.
 */
package app.search2

import android.app.Activity
import app.extensions.ToastUtils
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity
import filemanager.files.fileexplorer.R

/**
 * Runs on the main thread after the search screen's favourite toggle: says whether the item was
 * added or removed (isFavorite held its state before the toggle) and ends the selection.
 */
class FavoriteToggleAction(private val activity: SearchFilesActivity) : () -> Unit {
    override fun invoke() {
        if (activity.isFavorite) {
            // Only the removal case resets the flag here; after an add, isFavorite stays false as
            // it was.
            activity.isFavorite = false
            ToastUtils.showToast(activity, activity.getString(R.string.removeToFav))
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.added_to_fav))
        }
        activity.setResult(Activity.RESULT_OK)
        MainActivity.recentRefreshPending = true
        activity.exitSelectionMode()
    }
}

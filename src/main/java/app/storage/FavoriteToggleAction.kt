/*
 * Reacts to the favorite toggle by showing a toast for the current state. It then reports
 * RESULT_OK and reloads the folder, whichever branch ran.
 */
package app.storage

import android.app.Activity
import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.storage.StorageActivity

class FavoriteToggleAction(
    private val activity: StorageActivity
) : () -> Unit {

    override fun invoke() {
        // Only this branch changes the flag. The other branch shows its toast and leaves
        // isFavorite as it is.
        if (activity.isFavorite) {
            activity.isFavorite = false
            val message = activity.resources.getString(filemanager.files.fileexplorer.R.string.unfavorite)
            ToastUtils.showToast(activity, message)
        } else {
            val message = activity.resources.getString(filemanager.files.fileexplorer.R.string.add_to_favorites)
            ToastUtils.showToast(activity, message)
        }
        activity.setResult(Activity.RESULT_OK)
        activity.reloadFolder()
    }
}

/*
 * Flips the fragment's favorite flag, shows a toast for the new state, then refreshes the
 * fragment's favorite display. Its () -> Unit shape matches the callback that AddFavoriteCoroutine
 * runs on the main thread.
 */
package app.filefragment.callbacks

import android.app.Activity
import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.media.file.FileFragment
import filemanager.files.fileexplorer.R

class FavoriteToggle(
    private val fragment: FileFragment,
    private val activity: Activity
) : () -> Unit {
    override fun invoke() {
        if (fragment.isFavorite) {
            fragment.isFavorite = false
            ToastUtils.showToast(activity, fragment.resources.getString(R.string.unfavorite))
        } else {
            fragment.isFavorite = true
            ToastUtils.showToast(activity, fragment.resources.getString(R.string.added_to_fav))
        }
        fragment.refreshFavoriteState()
    }
}

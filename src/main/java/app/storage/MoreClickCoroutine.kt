/*
 * Looks up whether the first selected item's path is a favorite, then sets the more-options
 * favorite label and icon to match. run stores the result in the activity's isFavorite field
 * before switching to the main dispatcher. There, FavoriteLabelUpdater reads that field, so the
 * field must be set first.
 */
package app.storage

import androidx.core.content.ContextCompat
import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.storage.StorageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MoreClickCoroutine(
    private val hostActivity: StorageActivity
) {

    suspend fun run() {
        // Needs at least one selected item. Only index 0 is read, so when several items are
        // selected the first one decides the label.
        val path = hostActivity.selectedItems[0].path
        val isFav = ToastUtils.isFavorite(hostActivity, path)
        hostActivity.isFavorite = isFav
        withContext(Dispatchers.Main) {
            val updater = FavoriteLabelUpdater(hostActivity)
            updater.update()
        }
    }

    class FavoriteLabelUpdater(
        private val activity: StorageActivity
    ) {
        fun update() {
            if (activity.isFavorite) {
                activity.binding.moreOptions.favoriteText.text = activity.resources.getString(filemanager.files.fileexplorer.R.string.unfavorite)
                activity.binding.moreOptions.favoriteIcon.setImageDrawable(
                    ContextCompat.getDrawable(activity, filemanager.files.fileexplorer.R.drawable.ic_small_star_fill_menu)
                )
            } else {
                activity.binding.moreOptions.favoriteText.text = activity.resources.getString(filemanager.files.fileexplorer.R.string.add_to_favorites)
                activity.binding.moreOptions.favoriteIcon.setImageDrawable(
                    ContextCompat.getDrawable(activity, filemanager.files.fileexplorer.R.drawable.ic_small_star)
                )
            }
        }
    }
}

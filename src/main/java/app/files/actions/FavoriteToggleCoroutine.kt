/*
 * Syncs the favorite entry of the options menu with the first selected file. run asks
 * ToastUtils.isFavorite about that file's path and stores the answer in activity.isFavorite. It
 * then switches to the main dispatcher to set the matching label and star icon.
 */
package app.files.actions

import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.files.FilesActivity
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FavoriteToggleCoroutine(private val activity: FilesActivity) {
    suspend fun run() {
        // Only index 0 is checked, so files must not be empty. With several files selected, the
        // menu reflects the first one alone.
        val path = activity.files[0].path
        activity.isFavorite = ToastUtils.isFavorite(activity, path)
        withContext(Dispatchers.Main) {
            if (activity.isFavorite) {
                activity.binding.optionsMenu.favoriteLabel.text =
                    activity.resources.getString(R.string.unfavorite)
                (activity.binding.optionsMenu.favoriteIcon as ImageView).setImageDrawable(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.ic_small_star_fill_menu
                    )
                )
            } else {
                activity.binding.optionsMenu.favoriteLabel.text =
                    activity.resources.getString(R.string.add_to_favorites)
                (activity.binding.optionsMenu.favoriteIcon as ImageView).setImageDrawable(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.ic_small_star
                    )
                )
            }
        }
    }
}

/*
 * Updates the favorite entry of the selection menu for the first selected file. It looks up
 * whether the path is a favorite, stores the answer on the fragment, then switches to the main
 * thread to set the matching label and star icon.
 */
package app.filefragment.callbacks

import androidx.core.content.ContextCompat
import app.extensions.ToastUtils.isFavorite
import com.example.hazelfilemanager.ui.media.file.FileFragment
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun moreClickCoroutine(fragment: FileFragment) {
    val activity = fragment.baseActivity ?: return
    // Needs at least one selected file; an empty selection throws here.
    val path = fragment.selectedFiles[0].path
    fragment.isFavorite = isFavorite(activity, path)
    // View changes run on the main thread, while the lookup above runs on whichever dispatcher
    // called this function.
    withContext(Dispatchers.Main) {
        val binding = fragment.binding
        if (fragment.isFavorite) {
            binding.border.favoriteTV.text = fragment.resources.getString(R.string.unfavorite)
            binding.border.favoriteIcon.setImageDrawable(
                ContextCompat.getDrawable(activity, R.drawable.ic_small_star_fill_menu)
            )
        } else {
            binding.border.favoriteTV.text = fragment.resources.getString(R.string.add_to_favorites)
            binding.border.favoriteIcon.setImageDrawable(
                ContextCompat.getDrawable(activity, R.drawable.ic_small_star)
            )
        }
    }
}

/*
 * Checks whether the first selected file is a favorite and sets the bottom menu's favorite label
 * and star icon to match. The lookup runs in the caller's coroutine context, and only the view
 * changes switch to the main dispatcher.
 */
package filesfragment.listeners

import androidx.core.content.ContextCompat
import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FavoriteToggleCoroutine(private val fragment: FilesActivityAsFragment) {
    suspend fun run() {
        val context = fragment.getHostContext()
        // Needs a non-empty selection, and only the first selected file decides the menu state.
        val path = fragment.selectedFiles[0].path
        // The flag is kept on the fragment so that FavoriteToggleAction can later pick the
        // matching toast.
        fragment.isFavorite = ToastUtils.isFavorite(context, path)
        // The views are touched only on the main thread, so run may be called from a background
        // coroutine.
        withContext(Dispatchers.Main) {
            if (fragment.isFavorite) {
                fragment.binding.bottomMenu.favoriteText.text = fragment.resources.getString(R.string.unfavorite)
                fragment.binding.bottomMenu.favoriteIcon.setImageDrawable(
                    ContextCompat.getDrawable(fragment.getHostContext(), R.drawable.ic_small_star_fill_menu))
            } else {
                fragment.binding.bottomMenu.favoriteText.text = fragment.resources.getString(R.string.add_to_favorites)
                fragment.binding.bottomMenu.favoriteIcon.setImageDrawable(
                    ContextCompat.getDrawable(fragment.getHostContext(), R.drawable.ic_small_star))
            }
        }
    }
}

/*
 * Prepares the folder "more" menu for the first selected bucket. It sets the rename row's
 * visibility, checks whether the folder is a favorite and stores the result in
 * fragment.isFavorite, and sets the favorite label and star icon to match. Path and favorite
 * lookups run in the caller's context, and each view change switches to Dispatchers.Main.
 */
package app.folder.coroutines

import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import app.extensions.getStoragePath
import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.media.folder.FolderFragment
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MoreClickCoroutine(
    private val fragment: FolderFragment
) {

    suspend fun execute() {
        val activity = fragment.requireActivity()

        // Indexing [0] throws if no bucket is selected, so at least one must be.
        val folderPath = fragment.selectedBuckets[0].path

        // The option is shown only for folders other than the storage roots, on Android 10 and up
        if (folderPath != activity.getStoragePath(true) &&
            folderPath != activity.getStoragePath(false) &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            withContext(Dispatchers.Main) {
                fragment.binding.backButton.renameRoot.visibility = View.VISIBLE
            }
        } else {
            withContext(Dispatchers.Main) {
                // GONE also frees the row's space in the layout, unlike INVISIBLE.
                fragment.binding.backButton.renameRoot.visibility = View.GONE
            }
        }

        // The !! throws NullPointerException for a null path, which the check above let through.
        val folder = fragment.selectedBuckets[0].path!!
        fragment.isFavorite = ToastUtils.isFavorite(activity, folder)

        withContext(Dispatchers.Main) {
            val moreView = fragment.binding.backButton

            // A favorite gets the unfavorite text with a filled star, and any other folder gets
            // the add text with an outline star.
            if (fragment.isFavorite) {
                moreView.apply {
                    favoriteTV.text = fragment.resources.getString(R.string.unfavorite)
                    favoriteIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.ic_small_star_fill_menu
                        )
                    )
                }
            } else {
                moreView.apply {
                    favoriteTV.text = fragment.resources.getString(R.string.add_to_favorites)
                    favoriteIcon.setImageDrawable(
                        ContextCompat.getDrawable(activity, R.drawable.ic_small_star)
                    )
                }
            }
        }
    }
}

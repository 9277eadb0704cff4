/*
 * Prepares the options sheet for the first selected folder, showing or hiding its folder option
 * and setting the favourite entry's label and star icon. Only selectedBuckets[0] is read. Its
 * favourite state is stored in isFavorite, which ToggleFavoriteAction later reads. Every view
 * change runs inside withContext(Dispatchers.Main), so the work is correct whichever dispatcher
 * the calling coroutine uses.
 */
package app.search

import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import app.extensions.getStoragePath
import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.media.search.SearchMediaFolderActivity
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Must be called from a coroutine. It returns only after both main-thread view updates have
 * finished.
 */
suspend fun MoreClickCoroutine(searchMediaFolderActivity: SearchMediaFolderActivity) {
    // The folder option is only shown for non-root folders on Android 10 and above
    if (searchMediaFolderActivity.selectedBuckets[0].path != searchMediaFolderActivity.getStoragePath(true) && searchMediaFolderActivity.selectedBuckets[0].path != searchMediaFolderActivity.getStoragePath(false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        withContext(Dispatchers.Main) {
            searchMediaFolderActivity.binding.moreOptions.folderOptionLayout.visibility = View.VISIBLE
        }
    } else {
        withContext(Dispatchers.Main) {
            searchMediaFolderActivity.binding.moreOptions.folderOptionLayout.visibility = View.GONE
        }
    }

    // selectedBuckets must be non-empty and its first path non-null, otherwise the index or the !!
    // throws. The condition above already reads index 0, so an empty list fails there first.
    val folderPath = searchMediaFolderActivity.selectedBuckets[0].path!!
    // isFavorite holds the favourite state here, and ToggleFavoriteAction reads it later to choose
    // between removing and adding.
    searchMediaFolderActivity.isFavorite = ToastUtils.isFavorite(searchMediaFolderActivity, folderPath)
    // The label and icon come from the isFavorite value just stored. A favourite shows the
    // unfavorite text with a filled star, and any other folder shows add-to-favorites with an
    // outline star.
    withContext(Dispatchers.Main) {
        if (searchMediaFolderActivity.isFavorite) {
            searchMediaFolderActivity.binding.moreOptions.favoriteText.text =
                searchMediaFolderActivity.resources.getString(R.string.unfavorite)
            searchMediaFolderActivity.binding.moreOptions.favoriteIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    searchMediaFolderActivity,
                    R.drawable.ic_small_star_fill_menu
                )
            )
        } else {
            searchMediaFolderActivity.binding.moreOptions.favoriteText.text =
                searchMediaFolderActivity.resources.getString(R.string.add_to_favorites)
            searchMediaFolderActivity.binding.moreOptions.favoriteIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    searchMediaFolderActivity,
                    R.drawable.ic_small_star
                )
            )
        }
    }
}

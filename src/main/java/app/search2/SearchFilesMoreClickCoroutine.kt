package app.search2

import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs off the main thread. isFavorite records whether the first selected item is a favorite, then
 * the menu updates on Main.
 */
suspend fun searchFilesMoreClick(activity: SearchFilesActivity) {
    activity.isFavorite = ToastUtils.isFavorite(activity, activity.selectedItems[0].path)
    withContext(Dispatchers.Main) { FavoriteStateUpdater(activity)() }
}

package mediasearch

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.extensions.Analytics
import app.search.FavoriteAddTask
import app.search.MoreClickCoroutine
import app.search.ToggleFavoriteAction
import com.example.hazelfilemanager.ui.media.search.SearchMediaFolderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The folder search's options: action 0 is the selection bar's more button (opens or closes the
 * options panel), any other value the panel's favorite row (adds or removes the first selected
 * folder).
 */
class OptionsMenuClickListener(
    private val activity: SearchMediaFolderActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val more = activity.binding.moreOptions
        when (action) {
            0 -> {
                if (activity.isSelectionEnabled) {
                    activity.isSelectionEnabled = false
                    more.optionsPanel.visibility = View.GONE
                } else {
                    activity.isSelectionEnabled = true
                    // Favorite and rename act on one folder only.
                    if (activity.selectedBuckets.size > 1) {
                        more.favoriteRoot.visibility = View.GONE
                        more.folderOptionLayout.visibility = View.GONE
                    } else {
                        more.favoriteRoot.visibility = View.VISIBLE
                        activity.lifecycleScope.launch(Dispatchers.IO) { MoreClickCoroutine(activity) }
                    }
                    more.optionsContainer.visibility = View.VISIBLE
                    more.optionsPanel.visibility = View.VISIBLE
                }
            }
            else -> {
                if (activity.isSelectionEnabled) {
                    activity.isSelectionEnabled = false
                    more.optionsPanel.visibility = View.GONE
                }
                val path = activity.selectedBuckets.firstOrNull()?.path ?: return
                // isFavorite holds whether the folder is a favorite (set by MoreClickCoroutine).
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    FavoriteAddTask(activity, activity.isFavorite, path, ToggleFavoriteAction(activity)).execute()
                }
                Analytics.logEvent(activity, "files_item_add_to_fav")
            }
        }
    }
}

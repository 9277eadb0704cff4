/*
 * Click listener for the search screen's more and favorite buttons, chosen by action. Action 0
 * toggles select mode and the options menu. Opening the menu shows single-item options only for
 * one eligible item and starts an IO coroutine that looks up the favorite state and updates the
 * menu. Any other action leaves select mode and toggles the favorite for the first selected item,
 * passing isFavorite as its current state.
 */
package app.search2

import android.os.Build
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.extensions.Analytics
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class SearchFilesClickListener(
    private val activity: SearchFilesActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                if (activity.isSelectMode) {
                    activity.isSelectMode = false
                    (activity.binding.menuLayout.menuContainer as LinearLayout).setVisibility(View.GONE)
                } else {
                    activity.isSelectMode = true
                    var selected: ArrayList<FileData> = activity.selectedItems
                    // Single-item options are hidden for several items, and for folders before Android 10
                    if (selected.size > 1 || (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && selected[0].isDirectory)) {
                        (activity.binding.menuLayout.favoriteOption as ConstraintLayout).setVisibility(View.GONE)
                        (activity.binding.menuLayout.singleItemOption as ConstraintLayout).setVisibility(View.GONE)
                    } else {
                        (activity.binding.menuLayout.favoriteOption as ConstraintLayout).setVisibility(View.VISIBLE)
                        (activity.binding.menuLayout.singleItemOption as ConstraintLayout).setVisibility(View.VISIBLE)
                        // Runs in the activity's lifecycleScope, so it is cancelled when that
                        // lifecycle is destroyed; the favorite row is already visible before its
                        // state arrives.
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            searchFilesMoreClick(
                                activity
                            )
                        }
                    }
                    (activity.binding.menuLayout.menuContainer as LinearLayout).setVisibility(View.VISIBLE)
                }
            }

            else -> {
                // Select mode ends first, so the menu is hidden before the favorite call.
                if (activity.isSelectMode) {
                    activity.isSelectMode = false
                    (activity.binding.menuLayout.menuContainer as LinearLayout).setVisibility(View.GONE)
                }
                // isFavorite holds the favorite state written by searchFilesMoreClick. If that lookup
                // has not finished, the previous value is passed.
                activity.viewModel.addToFavorite(
                    activity.isFavorite, activity.selectedItems[0].path,
                    activity, FavoriteToggleAction(activity)
                )
                // Logged on every favorite click, whether the item is being added or removed.
                Analytics.logEvent(activity, "files_item_add_to_fav")
            }
        }
    }
}

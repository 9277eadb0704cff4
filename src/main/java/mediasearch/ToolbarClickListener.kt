package mediasearch

import android.view.View
import app.extensions.AppState
import com.example.hazelfilemanager.ui.media.search.SearchMediaFolderActivity
import filemanager.files.fileexplorer.R

/** The folder search's toolbar: action 0 is back, any other value select all. */
class ToolbarClickListener(
    private val activity: SearchMediaFolderActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            else -> {
                val all = activity.viewModel.sortedFolderList.value ?: return
                // Selecting all when everything is selected ends the selection.
                if (activity.selectedBuckets.size == all.size) {
                    activity.exitSelectionMode()
                } else {
                    all.forEach { it.isSelected = true }
                    activity.selectedBuckets.clear()
                    activity.selectedBuckets.addAll(all)
                    AppState.isSelectionMode = true
                    activity.binding.searchToolBar.selectedCountText.text =
                        activity.getString(R.string.selected_text, activity.selectedBuckets.size)
                    activity.refreshList()
                }
            }
        }
    }
}

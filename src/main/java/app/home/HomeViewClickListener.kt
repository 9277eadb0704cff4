/*
 * Click listener for RecentFragment in which action picks the behavior: 0 either closes the open
 * more-menu or shares the selection, and any other value switches between grid and list layouts
 * and saves the choice.
 */
package app.home

import android.view.View
import app.extensions.ToastUtils
import model.FolderType
import com.example.hazelfilemanager.ui.recent.RecentFragment
import com.example.hazelfilemanager.filemanager.model.FileData
import filemanager.files.fileexplorer.R
import java.io.File

class HomeViewClickListener(
    private val activity: RecentFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                if (activity.isMenuVisible) {
                    activity.isMenuVisible = false
                    activity.binding?.moreMenuLayout?.setVisibility(View.GONE)
                } else {
                    activity.binding?.moreMenuLayout?.setVisibility(View.GONE)
                    val selected: ArrayList<FileData> = activity.selectedFiles
                    // One selected file is shared by its path; zero or several files go to
                    // shareFiles as the whole list.
                    if (selected.size == 1) {
                        ToastUtils.shareFile(activity.requireContext(), File(selected.get(0).path))
                    } else {
                        ToastUtils.shareFiles(activity.requireContext(), selected)
                    }
                }
            }

            else -> {
                // The icon shows the layout the next tap switches to, so grid mode shows the list
                // icon and list mode shows the grid icon.
                if (!activity.isGridView) {
                    activity.isGridView = true
                    activity.binding?.viewTypeIcon?.setImageResource(R.drawable.ic_list_view)
                    activity.showGridItems()
                } else {
                    activity.isGridView = false
                    activity.binding?.viewTypeIcon?.setImageResource(R.drawable.ic_grid_view)
                    activity.showListItems()
                }
                // Runs after the toggle, so the saved value is the new isGridView.
                ToastUtils.saveViewType(
                    FolderType.RECENT,
                    activity.isGridView,
                    activity.requireContext()
                )
            }
        }
    }
}

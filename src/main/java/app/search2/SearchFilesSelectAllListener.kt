/*
 * Click listener for the search screen: action 0 runs the back navigation, and any other value
 * toggles select-all against the adapter's files.
 */
package app.search2

import android.view.View
import android.widget.TextView
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity
import filemanager.files.fileexplorer.R

class SearchFilesSelectAllListener(
    private val activity: SearchFilesActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.handleBackNavigation()
            }

            else -> {
                val adapter = activity.adapter
                // The !! throws NullPointerException if the adapter or its file list is null.
                val files: List<FileData> = adapter?.files!!
                val selected: ArrayList<FileData> = activity.selectedItems
                // Equal sizes count as all selected, so the tap exits selection mode; for example,
                // 5 of 5 selected exits, while 3 of 5 selects all five.
                if (selected.size == files.size) {
                    activity.exitSelectionMode()
                } else {
                    for (data in files) {
                        data.isSelected = true
                    }
                    selected.clear()
                    selected.addAll(files)
                    (activity.binding.searchBar.selectedCount as TextView).text =
                        activity.getString(R.string.selected_text, selected.size)
                    activity.setListView()
                }
            }
        }
    }
}

package app.home

import android.view.View
import app.extensions.ToastUtils
import model.FolderType
import com.example.hazelfilemanager.HomeActivity
import com.example.hazelfilemanager.filemanager.model.FileData
import filemanager.files.fileexplorer.R
import java.io.File

/**
 * Behaviour depends on action. 0 closes the options bar or acts on the selection. Any other value
 * switches between list and grid layout.
 */
class HomeViewClickListener(
    private val activity: HomeActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                if (activity.selectionActive) {
                    activity.selectionActive = false
                    activity.getBinding().optionsLayout.setVisibility(View.GONE)
                } else {
                    activity.getBinding().optionsLayout.setVisibility(View.GONE)
                    val selected: ArrayList<FileData> = activity.selectedItems
                    // Only an exact single selection opens the file. Zero or several items all go
                    // to shareFiles.
                    if (selected.size == 1) {
                        ToastUtils.openFile(activity, File(selected.get(0).getPath()))
                    } else {
                        ToastUtils.shareFiles(activity, selected)
                    }
                }
            }

            else -> {
                if (activity.isListView) {
                    activity.isListView = false
                    activity.getBinding().viewTypeButton.setImageResource(R.drawable.ic_list_view)
                    activity.setupGridView()
                } else {
                    activity.isListView = true
                    activity.getBinding().viewTypeButton.setImageResource(R.drawable.ic_grid_view)
                    activity.setupListView()
                }
                // This runs after the flag flips, so it stores the layout just applied, under
                // FolderType.RECENT.
                ToastUtils.setRecentViewType(
                    FolderType.RECENT,
                    activity.isListView,
                    activity
                )
            }
        }
    }
}

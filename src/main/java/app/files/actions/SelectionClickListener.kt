/*
 * Handles selection-bar taps by action. Action 0 opens a delete-forever dialog unless a file
 * service is already running. Action 1 toggles select-all. Any other value forwards to the more
 * button.
 */
package app.files.actions

import android.view.View
import android.widget.Toast
import com.example.hazelfilemanager.ui.files.FilesActivity
import app.dialogs.DeleteForeverDialog
import app.extensions.AppState
import app.extensions.isFileServiceRunning
import filemanager.files.fileexplorer.R

class SelectionClickListener(private val action: Int, private val activity: FilesActivity) :
    View.OnClickListener {

    override fun onClick(view: View) {

        when (action) {
            0 -> {
                if (activity.isFileServiceRunning()) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.please_wait_for_previous_operation),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // addAll appends to the global list without clearing it, so earlier entries
                    // stay unless something else removes them.
                    AppState.selectedFiles.addAll(activity.selectedFiles)
                    val dialog = DeleteForeverDialog(activity, activity)
                    dialog.show()
                }
            }
            1 -> {//selectAll Click
                if (activity.isOptionsMenuShown) {
                    activity.isOptionsMenuShown = false
                    activity.binding.optionsBar.optionsMenu.visibility = View.GONE

                }
                // Only counts are compared. Example: with 10 files and 3 selected, all 10 become
                // selected. With 10 of 10 selected, unselectAll runs instead.
                if (activity.viewModel.files.value!!.size != activity.selectedFiles.size) {
                    activity.viewModel.files.value!!.forEach { it.isSelected = true }
                    activity.selectedFiles.clear()
                    activity.selectedFiles.addAll(activity.viewModel.files.value!!)
                    // Redraws the current layout so the new isSelected flags show.
                    if (activity.isGridView) activity.showGridView() else activity.showListView()
                    // The counter shows the new selection size, for example 10 after selecting all
                    // of 10 files.
                    activity.binding.toolbar.selectedCountText.text =
                        activity.getString(R.string.selected_text, activity.selectedFiles.size)
                } else {
                    activity.unselectAll()
                }
            }
            else -> {//more Click
                activity.binding.optionsBar.moreButton.performClick()
            }
        }
    }
}

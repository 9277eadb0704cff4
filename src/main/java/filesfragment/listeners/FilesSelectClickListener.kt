/*
 * Handles three selection actions on the files screen: 0 opens a delete dialog for the selection,
 * 1 toggles select-all, and any other value forwards to the more button. The select-all branch
 * keeps the isSelected flags on the view model's items and the fragment's selectedFiles list in
 * step, then rebuilds the current layout and the selected-count text.
 */
package filesfragment.listeners

import android.view.View
import app.dialogs.DeleteDialog
import app.extensions.AppState
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment
import filemanager.files.fileexplorer.R

class FilesSelectClickListener(val fragment: FilesActivityAsFragment, val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                with(fragment) {
                    // Adds the selection to the shared AppState.selectedFiles before the dialog
                    // opens; the list is appended to, not cleared.
                    AppState.selectedFiles.addAll(selectedFiles)
                    DeleteDialog(getHostContext(), this).show()
                }
            }
            1 -> {
                with(fragment) {
                    if (isSelectionMode) {
                        isSelectionMode = false
                        binding.bottomBar.moreMenu.visibility = View.GONE
                    }
                    val size = viewModel.files.value!!.size
                    // Selecting all when everything is already selected clears the selection
                    if (size == selectedFiles.size) clearSelection()
                    else {
                        // For 10 files with 4 selected, all 10 get isSelected = true,
                        // selectedFiles is replaced by those 10 items and the counter reads 10;
                        // with 10 of 10 selected, clearSelection runs instead.
                        viewModel.files.value!!.forEach {
                            it.isSelected = true
                        }
                        selectedFiles.apply {
                            clear()
                            addAll(viewModel.files.value!!)
                        }
                        if (isGridView) setupGridLayout() else setupListLayout()
                        binding.toolbar.selectedCountText.text = getString(
                            R.string.selected_text,
                            selectedFiles.size
                        )
                    }
                }
            }
            else -> {
                with(fragment) { binding.bottomBar.moreButton.performClick() }
            }
        }
    }
}

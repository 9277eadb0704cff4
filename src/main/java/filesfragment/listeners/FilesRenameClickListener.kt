/*
 * Handles rename-related taps: action 0 only leaves selection mode and hides the more menu, while
 * any other action also leaves selection mode and asks the fragment's fileActionListener to rename
 * the first selected file.
 */
package filesfragment.listeners

import android.view.View
import app.extensions.Analytics
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment

class FilesRenameClickListener(
    val fragment: FilesActivityAsFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                with(fragment) {
                    if (isSelectionMode) {
                        isSelectionMode = false
                        binding.bottomBar.moreMenu.visibility = View.GONE
                    }
                }
            }
            else -> {
                with(fragment) {
                    if (isSelectionMode) {
                        isSelectionMode = false
                        binding.bottomBar.moreMenu.visibility = View.GONE
                    }
                    val data = selectedFiles[0]
                    // The index comes from indexOf on the view model's current list, which yields
                    // -1 if the entry is not in it; the list and the entry's file must be
                    // non-null, or the !! throws.
                    val index = viewModel.files.value!!.indexOf(data)
                    fileActionListener.onRenameRequested(data.file!!, index)
                    Analytics.logEvent(getHostContext(), "files_item_rename")
                }
            }
        }
    }
}

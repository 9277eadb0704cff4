/*
 * Handles the copy button of the bottom menu by either ending selection mode or opening the shared
 * copy-or-move dialog set up for copying.
 */
package filesfragment.listeners

import android.view.View
import android.widget.Toast
import app.extensions.AppState
import app.extensions.isFileServiceRunning
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment
import filemanager.files.fileexplorer.R

class CopyClickListener(private val fragment: FilesActivityAsFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // In selection mode the tap only exits that mode, hides the menu and clears the
        // pending-action flag, and no dialog opens.
        if(fragment.isSelectionMode) {
            fragment.isSelectionMode = false
            fragment.binding.bottomMenu.menuLayout.visibility = (View.GONE)
            AppState.isActionPending = false
        }
        else {
            // While the file service is running, a second operation is refused: the pending flag
            // is cleared and the user is asked to wait.
            if (fragment.getHostContext().isFileServiceRunning()) {
                AppState.isActionPending = false
                Toast.makeText(
                    fragment.getHostContext(),
                    fragment.getString(R.string.please_wait_for_previous_operation),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                fragment.binding.bottomMenu.menuLayout.visibility = (View.GONE)
                // operationTitle tells the shared copy-or-move dialog which operation to perform.
                fragment.operationTitle = fragment.getString(R.string.copyTo)
                fragment.showCopyOrMoveDialog()
            }
        }
    }
}

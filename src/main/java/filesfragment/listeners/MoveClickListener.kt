/*
 * Handles the move button of the bottom menu by either leaving selection mode or opening the
 * shared copy-or-move dialog for a move.
 */
package filesfragment.listeners

import android.view.View
import android.widget.Toast
import app.extensions.AppState
import app.extensions.isFileServiceRunning
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment
import filemanager.files.fileexplorer.R

class MoveClickListener(private val fragment: FilesActivityAsFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // A tap made in selection mode just cancels that mode: the menu hides, the pending flag
        // clears and nothing is moved.
        if(fragment.isSelectionMode) {
            fragment.isSelectionMode = false
            fragment.binding.bottomMenu.menuLayout.visibility = (View.GONE)
            AppState.isActionPending = false
        }
        else {
            // No move starts while the file service is busy, and a short toast asks the user to
            // wait for the earlier operation.
            if (fragment.getHostContext().isFileServiceRunning()) {
                AppState.isActionPending = false
                Toast.makeText(
                    fragment.getHostContext(),
                    fragment.getString(R.string.please_wait_for_previous_operation),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                fragment.binding.bottomMenu.menuLayout.visibility = (View.GONE)
                // The moveTo string in operationTitle makes the shared dialog act as a move.
                fragment.operationTitle = fragment.getString(R.string.moveTo)
                fragment.showCopyOrMoveDialog()
            }
        }
    }
}

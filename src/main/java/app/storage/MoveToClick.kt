/*
 * Handles taps on the move-to option in the same order as the copy handler: close an open panel,
 * block while a file service runs, or else start the move flow.
 */
package app.storage

import android.view.View
import android.widget.Toast
import app.extensions.AppState
import app.extensions.isFileServiceRunning
import com.example.hazelfilemanager.ui.storage.StorageActivity

class MoveToClick(
    private val activity: StorageActivity
) : (View) -> Unit {

    override fun invoke(v: View) {
        if (activity.isPanelOpen) {
            activity.isPanelOpen = false
            activity.binding.moreOptions.container.visibility = View.GONE
            AppState.isActionPending = false
        } else if (activity.isFileServiceRunning()) {
            // The pending flag is cleared in both refusal branches, so neither one leaves
            // isActionPending set.
            AppState.isActionPending = false
            val message = activity.getString(filemanager.files.fileexplorer.R.string.please_wait_for_previous_operation)
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        } else {
            activity.binding.moreOptions.container.visibility = View.GONE
            val label = activity.getString(filemanager.files.fileexplorer.R.string.moveTo)
            activity.operationLabel = label
            activity.showCopyMoveDialog()
        }
    }
}

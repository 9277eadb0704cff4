/*
 * Handles a tap on the copy option. While selectionActive is true, the tap only ends the selection
 * and hides the options menu. Otherwise a running file service blocks it with a toast; if no
 * service is running, the menu is hidden, the copy label is stored and openDestinationPicker is
 * called. Both paths that stop early clear AppState.isActionPending.
 */
package app.files.actions

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import app.extensions.AppState
import app.extensions.isFileServiceRunning
import com.example.hazelfilemanager.ui.files.FilesActivity
import filemanager.files.fileexplorer.R

class CopyClickListener(private val activity: FilesActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        if (activity.selectionActive) {
            activity.selectionActive = false
            (activity.binding.optionsMenu.menuLayout as LinearLayout).visibility = View.GONE
            AppState.isActionPending = false
        } else {
            if (activity.isFileServiceRunning()) {
                AppState.isActionPending = false
                Toast.makeText(
                    activity,
                    activity.getString(R.string.please_wait_for_previous_operation),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                (activity.binding.optionsMenu.menuLayout as LinearLayout).visibility = View.GONE
                // The label is stored before openDestinationPicker is called. MoveClickListener
                // follows the same flow and stores a different label here.
                activity.operationLabel = activity.getString(R.string.copyTo)
                activity.openDestinationPicker()
            }
        }
    }
}

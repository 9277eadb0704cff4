/*
 * Handles a tap on the move action of a FileFragment and picks one of three outcomes: leave
 * selection mode, refuse while a file service is still running, or start a move by opening the
 * destination picker.
 */
package app.filefragment.callbacks

import android.view.View
import android.widget.Toast
import app.extensions.AppState
import app.extensions.isFileServiceRunning
import com.example.hazelfilemanager.ui.media.file.FileFragment
import filemanager.files.fileexplorer.R

class MoveClickListener(
    private val fragment: FileFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        // A tap while still selecting only hides the action bar and clears the shared pending
        // flag, so no move starts from this state.
        if (fragment.isSelectionMode) {
            fragment.isSelectionMode = false
            fragment.binding.border.rootView.visibility = View.GONE
            AppState.isActionPending = false
        } else if (fragment.requireContext().isFileServiceRunning()) {
            AppState.isActionPending = false
            Toast.makeText(
                fragment.requireContext(),
                fragment.getString(R.string.please_wait_for_previous_operation),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            fragment.binding.border.rootView.visibility = View.GONE
            // The title is set before the picker opens, so it is already in place when
            // showDestinationPicker runs.
            fragment.operationTitle = fragment.getString(R.string.moveTo)
            fragment.showDestinationPicker()
        }
    }
}

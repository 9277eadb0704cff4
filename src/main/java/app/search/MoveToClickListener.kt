/*
 * Handles a tap on the move-to entry of the search screen's options sheet, mirroring the copy
 * handler but using the move label. It reads and changes the activity's selection flag, the shared
 * AppState.isActionPending flag and the options container's visibility. A move proceeds only when
 * no file service is running: the sheet is hidden, pendingOperationTitle is set to moveTo, and
 * only then is showCopyMoveDialog opened.
 */
package app.search

import android.view.View
import android.widget.Toast
import app.extensions.AppState
import app.extensions.isFileServiceRunning
import com.example.hazelfilemanager.ui.media.search.SearchMediaFolderActivity
import filemanager.files.fileexplorer.R

class MoveToClickListener(private val activity: SearchMediaFolderActivity) :
    (View) -> Unit {
    override fun invoke(view: View) {
        // While selecting, a tap only cancels selection mode and resets AppState.isActionPending.
        if (activity.isSelectionEnabled) {
            activity.isSelectionEnabled = false
            activity.binding.moreOptions.optionsContainer.visibility = View.GONE
            AppState.isActionPending = false
        } else {
            // An operation still in progress blocks this one. The pending flag is reset, a short
            // toast asks the user to wait, and the return skips hiding the sheet and opening the
            // dialog.
            if (activity.isFileServiceRunning()) {
                AppState.isActionPending = false
                val message =
                    activity.getString(R.string.please_wait_for_previous_operation)

                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                return
            }
            activity.binding.moreOptions.optionsContainer.visibility = View.GONE
            // The title is what separates a move from a copy, since both listeners open the same
            // dialog.
            activity.pendingOperationTitle =
                activity.getString(R.string.moveTo)
            activity.showCopyMoveDialog()
        }
    }
}

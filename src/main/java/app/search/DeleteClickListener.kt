/*
 * Click function for the folder search's delete action. If selection is on, it only leaves
 * selection mode. Otherwise, when no file-service operation is running, it hides the options
 * panel, shows a loading dialog and runs DeleteSelectedFoldersJob. That job gathers the selected
 * folders' files and opens the delete question.
 */
package app.search

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.extensions.AppState
import app.extensions.isFileServiceRunning
import com.example.hazelfilemanager.ui.media.search.SearchMediaFolderActivity
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implemented as a (View) -> Unit, so it can be passed where a click lambda is expected.
 */
class DeleteClickListener(private val activity: SearchMediaFolderActivity) :
    (View) -> Unit {
    override fun invoke(view: View) {
        // While selecting, a tap only cancels selection mode and resets AppState.isActionPending.
        if (activity.isSelectionEnabled) {
            activity.isSelectionEnabled = false
            activity.binding.moreOptions.optionsContainer.visibility = View.GONE
            AppState.isActionPending = false
        } else {
            // Refresh is refused while a file service operation is running. The user gets a toast
            // and no progress dialog appears.
            if (activity.isFileServiceRunning()) {
                AppState.isActionPending = false
                val message =
                    activity.getString(R.string.please_wait_for_previous_operation)

                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                return
            }
            // The panel is hidden only once the operation is allowed; a refused tap leaves it
            // open.
            activity.binding.moreOptions.optionsContainer.visibility = View.GONE
            val message = activity.getString(R.string.loading)
            // The dialog goes up on the main thread first. DeleteSelectedFoldersJob then runs on Dispatchers.IO
            // in lifecycleScope, which cancels it when the activity is destroyed.
            activity.showProgressDialog(activity, message)
            activity.lifecycleScope.launch(Dispatchers.IO) {
                // A new job is created per tap; it switches to Main itself to show its dialogs.
                DeleteSelectedFoldersJob(activity).execute()
            }
        }
    }
}

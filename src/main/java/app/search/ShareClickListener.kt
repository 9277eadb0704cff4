/*
 * Click function for the folder search's share action. It either leaves selection mode, or hides
 * the options panel, shows a loading dialog and runs ShareClickHandler on IO.
 */
package app.search

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.extensions.AppState
import com.example.hazelfilemanager.ui.media.search.SearchMediaFolderActivity
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implemented as a (View) -> Unit, so it can stand in for a click lambda.
 */
class ShareClickListener(private val activity: SearchMediaFolderActivity) :
    (View) -> Unit {
    override fun invoke(view: View) {
        // While selecting, a tap only leaves selection mode and clears the global action flag.
        if (activity.isSelectionEnabled) {
            activity.isSelectionEnabled = false
            activity.binding.moreOptions.optionsContainer.visibility = View.GONE
            AppState.isActionPending = false

        } else {
            // The panel is hidden before the dialog shows, both on the main thread.
            activity.binding.moreOptions.optionsContainer.visibility = View.GONE
            val message = activity.getString(R.string.loading)
            // The progress dialog is shown on the main thread before ShareClickHandler starts on
            // Dispatchers.IO, so it is already visible while that work runs.
            activity.showProgressDialog(activity, message)
            // lifecycleScope cancels the handler if the activity is destroyed before the handler
            // finishes.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                ShareClickHandler(
                    activity
                ).execute()
            }
        }
    }
}

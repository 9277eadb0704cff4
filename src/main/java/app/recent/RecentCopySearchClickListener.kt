/*
 * Handles two buttons on the recent-files screen, chosen by the mode given at construction: mode 0
 * starts a copy by opening the fragment's folder picker, and any other mode opens the search
 * screen for recent files. Both paths read and write fields on the fragment and the shared
 * AppState.
 */
package app.recent

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity
import com.example.hazelfilemanager.ui.recent.RecentFragment
import filemanager.files.fileexplorer.R
import app.extensions.AppState
import app.extensions.isFileServiceRunning
import model.ActivitySource
import model.FolderType

	@Suppress("UNCHECKED_CAST", "CheckResult", "DEPRECATION")
	class RecentCopySearchClickListener(private val fragment : RecentFragment, private val mode: Int) :
		View.OnClickListener {

		override fun onClick(view: View?) {
			when (mode) {
				0 -> copyToSelectedLocation()
				else -> launchSearchActivity()
			}
		}

		/**
		 * Sets click listener for copy to button
		 * Copies all the selected items to selected directory
		 */
		private fun copyToSelectedLocation() {
			// A click while the more-options menu is open only closes the menu; the copy starts on
			// a later click.
			if (fragment.isMenuVisible) {
				fragment.isMenuVisible = false
				fragment.binding?.moreMenuLayout?.visibility = View.GONE
			} else {
				// While a file service is still running, the pending-action flag is cleared and
				// the user is told to wait instead of starting a second operation.
				if (fragment.attachedContext?.isFileServiceRunning() == true) {
					AppState.isActionPending = false
					Toast.makeText(fragment.attachedContext, fragment.getString(R.string.please_wait_for_previous_operation), Toast.LENGTH_SHORT).show()
				} else {
					fragment.binding?.moreMenuLayout?.visibility = View.GONE
					// With no attached context the safe-call chain yields null, and toString()
					// then stores the text "null" as the title.
					fragment.operationTitle = fragment.attachedContext?.resources?.getString(R.string.copyTo).toString()
					fragment.openFolderPicker()
				}
			}
		}

		/**
		 * Sets click listener for search button
		 * Launches SearchFilesActivity for searching recent files
		 */
		private fun launchSearchActivity() {
			val activity = fragment.mainActivity
			// Without an activity nothing happens, because the Intent needs it as its context.
			if (activity != null) {
				val searchIntent = Intent(activity, SearchFilesActivity::class.java)
				searchIntent.putExtra("folder_type", FolderType.RECENT.value)
				searchIntent.putExtra("from_activity", ActivitySource.MainActivity.value)
				fragment.searchLauncher?.launch(searchIntent)

				// The listener is told false after the launch call, even when searchLauncher is
				// null and nothing was launched.
				AppState.stateListener?.invoke(false)
			}
		}
	}

/*
 * Handles the move and rename buttons of the recent-files screen, chosen by mode 0 or any other
 * value. Move closes an open menu and stops, refuses while a file service runs, and otherwise
 * stores the move title and opens the folder picker. Rename closes the menu and hands the first
 * selected file and its list position to the fragment's rename listener.
 */
package app.recent

import android.view.View
import android.widget.Toast
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.recent.RecentFragment
import filemanager.files.fileexplorer.R
import app.extensions.AppState
import app.extensions.isFileServiceRunning
import java.io.File

	@Suppress("UNCHECKED_CAST", "CheckResult", "DEPRECATION")
	class RecentMoveRenameClickListener(
		private val fragment : RecentFragment,
		private val mode: Int
	) :
		View.OnClickListener {

		override fun onClick(view: View?) {
			when (mode) {
				0 -> moveToSelectedLocation()
				else -> renameSelectedFile()
			}
		}

		/**
		 * Sets click listener for move to button
		 * Moves all the selected items to selected directory
		 */
		private fun moveToSelectedLocation() {
			if (fragment.isMenuVisible) {
				fragment.isMenuVisible = false
				fragment.binding?.moreMenuLayout?.visibility = View.GONE
			} else {
				if (fragment.attachedContext?.isFileServiceRunning() == true) {
					AppState.isActionPending = false
					Toast.makeText(fragment.attachedContext, fragment.getString(R.string.please_wait_for_previous_operation), Toast.LENGTH_SHORT).show()
				} else {
					fragment.binding?.moreMenuLayout?.visibility = View.GONE
					// This uses fragment.context, not attachedContext as copy does; with no
					// context the stored title becomes the text "null".
					fragment.operationTitle = fragment.context?.resources?.getString(R.string.moveTo).toString()
					fragment.openFolderPicker()
				}
			}
		}

		/**
		 * Sets click listener for rename button
		 * renames the single selected item
		 */
		private fun renameSelectedFile() {
			if (fragment.isMenuVisible) {
				fragment.isMenuVisible = false
				fragment.binding?.moreMenuLayout?.visibility = View.GONE
				fragment.binding?.menuOverlay?.visibility = View.GONE
			}

			// Index 0 is read, so at least one file must be selected.
			val f1 : FileData = fragment.selectedFiles[0]
			// If the view model's list is null the position falls back to 0; a file missing from a
			// present list gives -1 from indexOf.
			val pos = fragment.viewModel.recentFiles.value?.indexOf(f1) ?: 0
			val file: File = File(f1.path)
			fragment.renameListener.onRenameRequested(file, pos)
		}
	}

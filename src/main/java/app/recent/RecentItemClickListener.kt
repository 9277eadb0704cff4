/*
 * Handles the share, delete and info buttons for the current selection on the recent-files screen,
 * chosen by mode 0, 1 or any other value. Each works on fragment.selectedFiles. Share and delete
 * only close the more-options menu when it is open and stop there, while info closes it and
 * carries on. Delete copies the selection into AppState.selectedFiles; before Android R, without
 * SD access, it requests permission and leaves RecentDeleteResultHandler to finish.
 */
package app.recent

import android.view.View
import android.widget.Toast
import app.extensions.AppState
import app.extensions.Analytics
import app.extensions.ToastUtils
import app.extensions.containsInternalStoragePath
import app.extensions.hasSdCardPermission
import app.extensions.isAndroidROrLater
import app.extensions.isFileServiceRunning
import app.dialogs.MultiFileDetailsDialog
import app.dialogs.SingleFileProperties
import app.home.BaseActivity
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.recent.RecentFragment
import filemanager.files.fileexplorer.R
import java.io.File

	@Suppress("UNCHECKED_CAST", "CheckResult", "DEPRECATION")
	class RecentItemClickListener(private val fragment : RecentFragment, private val mode: Int) :
		View.OnClickListener {

		override fun onClick(view: View?) {
			when (mode) {
				0 -> {
					shareThisItem()
				}
				1 -> {
					deleteThisItem()
				}
				else -> {
					openInfoDialog()
				}
			}
		}

		/**
		 * Sets click listener for share item button
		 * Shares the selected file, or the whole selection when more than one is chosen
		 */
		private fun shareThisItem() {
			if (fragment.isMenuVisible) {
				fragment.isMenuVisible = false
				fragment.binding?.moreMenuLayout?.visibility = View.GONE
			} else {
				fragment.binding?.moreMenuLayout?.visibility = View.GONE
				// Exactly one file is shared as a File; any other count, including zero, goes
				// through shareFiles with the whole list.
				if (fragment.selectedFiles.size == 1) {
					fragment.mainActivity?.let { ToastUtils.shareFile(it, File(fragment.selectedFiles[0].path)) }
				} else {
					fragment.mainActivity?.let { ToastUtils.shareFiles(it, fragment.selectedFiles) }
				}
			}
		}

		/**
		 * Sets click listener for delete item button
		 * Delete the selected item
		 */
		private fun deleteThisItem() {
			if (fragment.isMenuVisible) {
				fragment.isMenuVisible = false
				// Unlike share, closing the menu here also clears the pending-action flag.
				AppState.isActionPending = false
				fragment.binding?.moreMenuLayout?.visibility = View.GONE
			} else if (fragment.attachedContext?.isFileServiceRunning() == true) {
				AppState.isActionPending = false
				Toast.makeText(fragment.attachedContext, fragment.getString(R.string.please_wait_for_previous_operation), Toast.LENGTH_SHORT).show()
			} else {
				fragment.binding?.moreMenuLayout?.visibility = View.GONE
				// This is the fragment's own list, not a copy; addAll below puts its elements into
				// AppState's separate list.
				val listDelete: MutableList<FileData> = fragment.selectedFiles
				AppState.selectedFiles.clear()
				AppState.selectedFiles.addAll(listDelete)
				// Permission is asked only when all three hold; a detached context makes the let
				// yield null, which is not false, so that case goes straight to the dialog.
				if (!isAndroidROrLater() && AppState.selectedFiles.containsInternalStoragePath() && fragment.attachedContext?.let { hasSdCardPermission(it) } == false) {
					BaseActivity.requestSdPermission(fragment.mainActivity as MainActivity)
					// The stored callback later opens the delete dialog or shows a failure toast,
					// depending on the permission result.
					AppState.sdPermissionCallback = RecentDeleteResultHandler(fragment)
				} else {
					(fragment.mainActivity as MainActivity).showFolderDeletedDialog(fragment)
				}
			}
		}

		/**
		 * Sets click listener for info item button
		 * Opens the info dialog for details about the selected item
		 */
		private fun openInfoDialog() {
			if (fragment.isMenuVisible) {
				fragment.isMenuVisible = false
				fragment.binding?.moreMenuLayout?.visibility = View.GONE
				fragment.binding?.menuOverlay?.visibility = View.GONE
			}
			if (fragment.mainActivity != null) {
				val list = fragment.selectedFiles
				// A selection of zero or one file takes this branch and reads index 0, so at least
				// one file must be selected.
				if (list.size < 2) {
					val file = File(list[0].path)
					val dialog = SingleFileProperties(fragment.mainActivity!!, file)
					dialog.show()
				} else {
					val dialog = MultiFileDetailsDialog(fragment.mainActivity!!, list)
					dialog.show()
				}
			}
			// The event is logged even when no activity is attached and no dialog was shown.
			fragment.attachedContext?.let { Analytics.logEvent(it, "recent_item_properties") }
		}
	}

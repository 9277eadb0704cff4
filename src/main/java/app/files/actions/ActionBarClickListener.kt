/*
 * Handles taps on the files screen's action bar, with the behaviour fixed by the integer action
 * given at construction. Action 0 toggles the options menu, 1 switches between grid and list
 * layouts, and any other value opens a properties dialog for the selection. Every branch reads and
 * writes flags on FilesActivity (isOptionsMenuShown, isGridView, isDialogShowing) and changes
 * views through its binding, so the activity holds all shared state. The details branch sets
 * isDialogShowing, and the multi-file dialog's dismiss listener clears it again.
 */
package app.files.actions

import android.os.Build
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.example.hazelfilemanager.ui.files.FilesActivity
import app.dialogs.MultiFileDetailsDialog
import app.dialogs.SingleFileProperties
import app.extensions.Analytics
import app.extensions.ToastUtils
import app.home.FileDismissListener
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActionBarClickListener(private val action: Int, private val activity: FilesActivity) :
    View.OnClickListener {

    override fun onClick(view: View) {

        when (action) {
            0 -> {//More Click
                if (activity.isOptionsMenuShown) {
                    activity.isOptionsMenuShown = false
                    activity.binding.optionsBar.optionsMenu.visibility = View.GONE
                } else {
                    activity.isOptionsMenuShown = true
                    // && binds tighter than ||, so the single-selection rows hide when more than
                    // one file is selected, or below Android 10 when the one selected file is a
                    // directory. Example: one folder on API 28 hides them, and the same folder on
                    // API 30 shows them. selectedFiles[0] is read here, so the selection is
                    // expected to be non-empty.
                    if (activity.selectedFiles.size > 1 || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && activity.selectedFiles[0].isDirectory) {
                        activity.binding.optionsBar.singleSelectionOption.visibility = View.GONE
                        activity.binding.optionsBar.singleSelectionExtraOption.visibility = View.GONE
                    } else {
                        activity.binding.optionsBar.singleSelectionOption.visibility = View.VISIBLE
                        activity.binding.optionsBar.singleSelectionExtraOption.visibility = View.VISIBLE
                    }
                    // Runs on the IO dispatcher inside the activity's lifecycleScope, so it is
                    // cancelled when the activity is destroyed and does not block the menu from
                    // appearing.
                    activity.lifecycleScope.launch(Dispatchers.IO) { FavoriteToggleCoroutine(activity).run() }

                    activity.binding.optionsBar.optionsMenu.visibility = View.VISIBLE
                }
            }
            1 -> {//Grid Click
                if (activity.isGridView) {
                    activity.isGridView = false
                    activity.binding.toolbar.viewModeButton.setImageResource(R.drawable.ic_list_view)
                    (activity.showListView())
                } else {
                    activity.isGridView = true

                    activity.binding.toolbar.viewModeButton.setImageResource(R.drawable.ic_grid_view)
                    (activity.showGridView())
                }
                // Runs after either branch, so the value saved with folderType is always the flag
                // just set.
                ToastUtils.saveViewType(activity.folderType, activity.isGridView, activity)
            }
            else -> {//Details Click
                // Ignores repeat taps while a details dialog is already open.
                if (!activity.isDialogShowing) {
                    activity.isDialogShowing = true
                    if (activity.isOptionsMenuShown) {
                        activity.isOptionsMenuShown = false
                        activity.binding.optionsBar.optionsMenu.visibility = View.GONE

                    }
                    val selectedFileSize = activity.selectedFiles
                    // Fewer than two means a single file. A null file skips creating the dialog
                    // through the safe calls.
                    if (selectedFileSize.size < 2) {
                        val singleFileProperties =
                            selectedFileSize[0].file?.let { SingleFileProperties(activity, it) }
                        singleFileProperties?.setOnDismissListener(FileDismissListener(activity, 1))
                        singleFileProperties?.show()
                        Log.e("selectedFileSize", "$selectedFileSize")
                    } else {
                        val multiFileDetailsDialog =
                            MultiFileDetailsDialog(activity, selectedFileSize)
                        multiFileDetailsDialog.show()
                        // This listener resets isDialogShowing when the dialog closes, which lets
                        // this branch run again.
                        multiFileDetailsDialog.setOnDismissListener(
                            DismissMultipleFileDialogListener(
                                activity,
                                multiFileDetailsDialog
                            )
                        )
                    }
                    // Logged whenever the guard passes, for both single-file and multi-file
                    // dialogs.
                    Analytics.logEvent(activity, "files_item_properties")
                }
            }
        }
    }
}

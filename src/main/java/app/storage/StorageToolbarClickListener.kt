/*
 * Handles the selection toolbar of the storage screen by action code: 0 toggles the more-options
 * menu, 1 selects or clears all files, 2 extracts the archive held in AppState, and any other code
 * shows properties for the selection. The branches read and write shared activity state, such as
 * selection mode, selectedFiles and the view model's file list. Each branch then updates the
 * affected views itself.
 */
package app.storage

import android.app.Dialog
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.dialogs.MultiFileDetailsDialog
import app.dialogs.SingleFileProperties
import app.extensions.Analytics
import app.extensions.AppState
import app.extensions.extractArchive
import app.extensions.extractTarget
import app.extensions.isFileServiceRunning
import app.search2.DialogDismissListener
import com.example.hazelfilemanager.ui.storage.StorageActivity
import filemanager.files.fileexplorer.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StorageToolbarClickListener(
    private val activity: StorageActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                if (activity.isSelectionMode) {
                    activity.isSelectionMode = false
                    activity.binding.bottomActions.moreOptionsMenu.visibility = View.GONE
                } else {
                    activity.isSelectionMode = true
                    // Favorite and rename act on a single item, so they are hidden for multiple
                    // selections and, below Android 10, for a single directory; for example, two
                    // selected files give size 2 > 1 and hide both, while one file keeps them and
                    // needs selectedFiles to be non-empty.
                    if (activity.selectedFiles.size > 1 || (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && activity.selectedFiles[0].isDirectory)) {
                        // Hide Button
                        activity.binding.bottomActions.favoriteOption.visibility = View.GONE
                        activity.binding.bottomActions.renameOption.visibility = View.GONE
                    } else {
                        activity.binding.bottomActions.favoriteOption.visibility = View.VISIBLE
                        activity.binding.bottomActions.renameOption.visibility = View.VISIBLE
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            // MoreClickCoroutine runs only in the single-item case, on the IO
                            // dispatcher.
                            MoreClickCoroutine(activity).run()
                        }
                    }
                    activity.binding.bottomActions.moreOptionsMenu.visibility = View.VISIBLE
                }
            }

            1 -> {
                if (activity.isSelectionMode) {
                    activity.isSelectionMode = false
                    activity.binding.bottomActions.moreOptionsMenu.visibility = View.GONE
                }
                val files = activity.viewModel.files.value!!
                // When every file is already selected the tap clears the selection instead; for
                // example, 5 of 5 selected clears, while 4 of 5 selects all 5.
                if (files.size == activity.selectedFiles.size) {
                    activity.clearSelection()
                } else {
                    // Each FileData's own isSelected flag is set as well as selectedFiles, then
                    // the current layout is rebuilt so the checked state shows.
                    files.forEach {
                        it.isSelected = true
                    }
                    activity.selectedFiles.clear()
                    activity.selectedFiles.addAll(files)
                    activity.binding.selectedCountText.text = activity.getString(R.string.selected_text, activity.selectedFiles.size)
                    if (activity.isGridView)
                        activity.showGridView()
                    else activity.showListView()
                }
            }

            2 -> {
                if (activity.isFileServiceRunning()) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.please_wait_for_previous_operation),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (!activity.isBusy) {
                    // Nothing happens if no archive is stored, and extractTarget supplies the
                    // destination folder plus a second value passed on as here.
                    AppState.selectedArchive?.let {
                        val (folder, here) = extractTarget(it, activity.viewModel.currentPath)
                        activity.extractArchive(
                            it,
                            folder,
                            here, activity
                        )
                    }
                }
            }

            else -> {
                if (activity.isSelectionMode) {
                    activity.isSelectionMode = false
                    activity.binding.bottomActions.moreOptionsMenu.visibility = View.GONE
                }
                // Fewer than two selected shows single-file properties for the first item, which
                // needs a non-empty selection, and if that item has no File, no dialog is shown.
                if (activity.selectedFiles.size < 2) {
                    var dialog: Dialog? = null
                    val item = activity.selectedFiles[0]
                    if (item.file != null) {
                        dialog = SingleFileProperties(activity, item.file!!)
                    }
                    dialog?.setOnDismissListener(
                        DialogDismissListener(
                            activity,
                            5
                        )
                    )
                    dialog?.show()
                } else {
                    MultiFileDetailsDialog(activity, activity.selectedFiles).show()
                }
                Analytics.logEvent(activity, "files_item_properties")
            }
        }
    }

}

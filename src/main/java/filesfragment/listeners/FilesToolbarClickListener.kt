/*
 * Drives the files toolbar and bottom bar: action 0 toggles selection mode and the more menu, 1
 * switches between grid and list and stores the choice, and any other value opens a properties
 * dialog for the selection. All branches change the fragment's fields in place, and the properties
 * branch sets the fragment's isBusy flag, which the multi-file dialog's dismiss listener resets.
 */
package filesfragment.listeners

import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.dialogs.MultiFileDetailsDialog
import app.dialogs.SingleFileProperties
import app.extensions.Analytics
import app.extensions.ToastUtils
import app.search2.DialogDismissListener
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FilesToolbarClickListener(val fragment: FilesActivityAsFragment, val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                with(fragment) {
                    if (isSelectionMode) {
                        isSelectionMode = false
                        binding.bottomBar.moreMenu.visibility = View.GONE
                    } else {
                        isSelectionMode = true
                        // Options that only apply to a single file are hidden for multiple selections
                        if (selectedFiles.size > 1 || (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && selectedFiles[0].isDirectory)) {
                            binding.bottomBar.singleFileOption.visibility = View.GONE
                            binding.bottomBar.secondSingleFileOption.visibility = View.GONE
                        } else {
                            binding.bottomBar.singleFileOption.visibility = View.VISIBLE
                            binding.bottomBar.secondSingleFileOption.visibility = View.VISIBLE
                        }
                        // FavoriteToggleCoroutine runs on the IO dispatcher in the fragment's
                        // lifecycleScope, so it is off the main thread and cancelled when that
                        // lifecycle is destroyed.
                        lifecycleScope.launch(Dispatchers.IO) { FavoriteToggleCoroutine(this@with).run() }
                        binding.bottomBar.moreMenu.visibility = View.VISIBLE
                    }
                }
            }
            1 -> {
                with(fragment) {
                    if (isGridView) {
                        // The mode flag, toolbar icon and layout change together, so the icon
                        // always matches the layout now shown.
                        isGridView = false
                        (binding.toolbar.viewModeIcon as ImageView).setImageResource(R.drawable.ic_list_view)
                        setupListLayout()
                    } else {
                        isGridView = true
                        (binding.toolbar.viewModeIcon as ImageView).setImageResource(R.drawable.ic_grid_view)
                        setupGridLayout()

                    }
                    // Saving comes after the switch, so it records the value just applied,
                    // together with folderType.
                    ToastUtils.saveViewType(
                        folderType,
                        isGridView,
                        getHostContext()
                    )
                }
            }
            else -> {
                with(fragment) {
                    // isBusy blocks repeat taps. Once it is set, this branch does nothing
                    // until something clears it.
                    if (!isBusy) {
                        isBusy = true
                        if (isSelectionMode) {
                            isSelectionMode = false
                            binding.bottomBar.moreMenu.visibility = View.GONE
                        }
                        // Fewer than two means one file: its dialog is only built and shown when
                        // that entry has a non-null file, and DialogDismissListener gets the
                        // fragment and code 2.
                        if (selectedFiles.size < 2) {
                            selectedFiles[0].file?.let {
                                SingleFileProperties(getHostContext(), it)
                            }?.let {
                                it.setOnDismissListener(
                                    DialogDismissListener(
                                        this,
                                        2
                                    )
                                )
                                it.show()
                            }
                            Log.e("selectedFileSize", selectedFiles.toString())
                        } else {
                            val dialog = MultiFileDetailsDialog(
                                getHostContext(),
                                selectedFiles
                            )
                            dialog.show()
                            // Attaching the listener after show() still works, since it fires on
                            // the later dismissal and clears isBusy for the next tap.
                            dialog.setOnDismissListener { isBusy = false }
                        }
                        Analytics.logEvent(getHostContext(), "files_item_properties")
                    }
                }
            }
        }
    }
}

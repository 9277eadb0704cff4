/*
 * Routes clicks from many screens through one View.OnClickListener. Each instance holds a target
 * object and an integer action, and onClick casts the target to the type that action expects
 * before running that screen's handler. Handlers read state from the target, such as bindings,
 * selections and view models. They then dismiss dialogs, forward clicks, start activities, notify
 * listeners or log analytics events. Whoever builds an instance must pair each code with the
 * matching target type, because the cast is only checked when the click happens.
 */
package app.adapter

import app.dialogs.BucketPropertiesDialog
import app.dialogs.CancelDialog
import app.dialogs.CreateFolderDialog
import app.dialogs.CompressSelectionDialog
import app.dialogs.MultiFileDetailsDialog
import app.dialogs.SelectionBottomSheetDialog
import app.dialogs.SingleFileProperties
import app.dialogs.SingleFileRenameDialog
import app.dialogs.SortDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import model.ActivitySource
import model.FolderType
import com.example.hazelfilemanager.dialogs.FileOperationDialog
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.apps.AppsActivity
import com.example.hazelfilemanager.ui.apps.searchinstalledapps.SearchInstalledApps
import com.example.hazelfilemanager.ui.audioplayer.AudioPlayerActivity
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import com.example.hazelfilemanager.ui.media.file.FileFragment
import com.example.hazelfilemanager.ui.media.folder.FolderFragment
import com.example.hazelfilemanager.ui.media.search.SearchMediaFolderActivity
import app.files.query.SortOrder
import app.folder.coroutines.FavoriteToggleAction
import filemanager.files.fileexplorer.R
import app.search.ReloadAction
import java.io.File
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.player.FileActionDialog
import app.operations.FileOperation
import app.search2.DialogDismissListener
import app.extensions.Analytics
import app.extensions.AppState
import app.extensions.ToastUtils
import timber.log.Timber
import app.binding.GridItemBinding
import app.binding.LanguageBinding

/** Shared click listener; [action] selects which handler runs on [target]. */
class ClickHandler(
    val target: Any,
    val action: Int
) : View.OnClickListener {

    /**
     * The action code must match the type of target, or the cast throws ClassCastException; a
     * code not listed does nothing.
     */
    override fun onClick(v: View) {
        when (action) {
            // Forwards the click to the holder's bottom image view, so that view's own click
            // handling runs.
            0 -> (target as BucketGridAdapter.FileViewHolder).binding.bottomImage.performClick()
            // The same forwarding, this time to the item's inner root view.
            1 -> (target as GridItemBinding).innerRoot.performClick()
            2 -> (target as CompressSelectionDialog).apply {
                val input = getBinding().editText.text.toString()
                // An empty name shows a prompt toast and leaves the dialog open.
                if (input.isNotEmpty()) {
                    // For any operation other than COMPRESS, a non-empty name does nothing and the
                    // dialog stays open.
                    if (fileOperation == FileOperation.COMPRESS) {
                        // The archive is placed inside the dialog's file path: input "photos" with
                        // file /sdcard/DCIM gives /sdcard/DCIM/photos.zip.
                        val zipFile = File(file.absolutePath + File.separator + "$input.zip")
                        // An existing archive is never overwritten; the user gets a toast and the
                        // dialog stays open so another name can be entered.
                        if (!zipFile.exists()) {
                            crudListeners.compressSelection(zipFile)
                            dismiss()
                        } else {
                            ToastUtils.showToast(context, context.resources.getString(R.string.file_already_compressed))
                        }
                    }
                } else {
                    ToastUtils.showToast(context, context.resources.getString(R.string.enter_the_name))
                }
            }
            3 -> (target as CreateFolderDialog).dismiss()
            4 -> (target as FileOperationDialog).apply {
                // Dismisses before reporting KEEP_BOTH, so the callback runs with the dialog
                // already closed; a null callback just closes it.
                dismiss()
                resultCallback?.invoke(FileOperation.KEEP_BOTH)
            }
            5 -> (target as CancelDialog).apply {
                // Here the order is reversed: the callback runs first and the dialog closes
                // afterwards.
                callback?.invoke()
                dismiss()
            }
            6 -> (target as SelectionBottomSheetDialog).apply {
                file?.let {
                    // The destination is the parent folder of the dialog's file. With no file or
                    // no parent, the listener is not called, but the dialog is still dismissed
                    // below.
                    val parentDir = File(it.path).parentFile
                    parentDir?.let{ parent->
                        destinationListener.onDestinationChosen(parent.absolutePath, copyOrMove)
                    }
                }
                dismiss()
            }
            7 -> (target as SingleFileRenameDialog).apply {
                // Leading and trailing spaces are trimmed, so a name of only spaces counts as
                // empty.
                val text = binding.nameInput.text.toString().trim()
                if (text.isNotEmpty()) {
                    // Rejects any name containing one of * / : ? < > ~ | or a backslash, for
                    // example "a:b"; after the toast the dialog stays open.
                    val special = Pattern.compile("[*/:?<>\\\\~|]")
                    if (!special.matcher(text).find()) {
                        if (fileOperation == FileOperation.RENAME) {
                            if (file.exists()) {
                                // The rename runs off the main thread in a new IO coroutine scope;
                                // this branch does not dismiss the dialog itself.
                                CoroutineScope(Dispatchers.IO).launch {
                                    renameFile(file)
                                }
                            } else {
                             // If the file no longer exists, the user is told and the dialog
                             // closes.
                             ToastUtils.showToast(context, context.getString(R.string.file_does_not_exists))
                             dismiss()
                            }
                        }
                    }else{
                      ToastUtils.showToast(context, context.getString(R.string.invalid_name))
                    }
                } else {
                    ToastUtils.showToast(context, context.resources.getString(R.string.enter_the_name))
                }
            }
            8 -> (target as SortDialog).apply {
                // The event is logged and the dialog closed before the order is read from the
                // radio buttons.
                Analytics.logEvent(context,"files_menu_sortby_ok")
                dismiss()
                // The three checks are independent. A sort type with neither option radio checked
                // sets no order. Example: size plus the second option gives SMALLFIRST.
                when {
                    binding.nameRadio.isChecked -> {
                        when {
                            binding.firstOptionRadio.isChecked -> sortViewModel.setSortOrder(SortOrder.ATOZ)
                            binding.secondOptionRadio.isChecked -> sortViewModel.setSortOrder(SortOrder.ZTOA)
                        }
                    }
                }
                when {
                    binding.sizeRadio.isChecked -> {
                        when {
                            binding.firstOptionRadio.isChecked -> sortViewModel.setSortOrder(SortOrder.LARGEFIRST)
                            binding.secondOptionRadio.isChecked -> sortViewModel.setSortOrder(SortOrder.SMALLFIRST)
                        }
                    }
                }
                when {
                    binding.dateRadio.isChecked -> {
                        when {
                            binding.firstOptionRadio.isChecked -> sortViewModel.setSortOrder(SortOrder.NEWFIRST)
                            binding.secondOptionRadio.isChecked -> sortViewModel.setSortOrder(SortOrder.OLDFIRST)
                        }
                    }
                }
            }
            // Back goes through the dispatcher, so any registered back callbacks run before the
            // default handling.
            9 -> (target as AppsActivity).onBackPressedDispatcher.onBackPressed()
            10 -> (target as SearchInstalledApps).apply {
                // Clears the query, and hides the empty-result view only when the app list has
                // entries.
                binding.toolbar.searchEditText.setText("")
                if(allApps.isNotEmpty()) binding.noFile.root.visibility=View.GONE
            }
            11 -> (target as AudioPlayerActivity).onBackPressedDispatcher.onBackPressed()
            12 -> (target as FileActionDialog).apply {
                // Runs the chosen action before dismissing the dialog.
                actionHandler.execute()
                dismiss()
            }
            13 -> (target as SearchFilesActivity).let{ activity->
                if (activity.isSelectMode) {
                    activity.isSelectMode = false
                    activity.binding.moreOptions.menuLayout.visibility = View.GONE
                }
                when {
                    // One selected item opens single-file properties with a DialogDismissListener
                    // attached, and a null file shows no dialog. Two or more items open the
                    // combined details dialog.
                    activity.selectedItems.size < 2 -> {
                      val file = activity.selectedItems[0].file
                      val dialog = file?.let {
                          SingleFileProperties(activity, it)
                      }
                    dialog?.setOnDismissListener (DialogDismissListener(activity,0))
                        dialog?.show()
                    }
                    else->{
                        MultiFileDetailsDialog(activity, activity.selectedItems).show()
                    }
                }
                 // Logged whichever dialog was chosen.
                 Analytics.logEvent(activity,"files_item_properties")
            }
            14 -> (target as LanguageBinding).apply {
                languageList.visibility = View.GONE
                searchInput.visibility = View.VISIBLE
                // Focus is requested first because showSoftInput targets the view that currently
                // has input focus.
                searchInput.requestFocus()
                val inputMethodManager = searchInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(searchInput, 0)
            }
            15 -> (target as BaseMediaActivity).apply {
                // Tab 0 searches files: IMAGE maps to ALL_IMAGES, VIDEO to ALL_VIDEOS, and any
                // other folder type to ALL_AUDIOS. Other tabs search folders with the unmapped
                // folder type. Both intents carry the same remaining extras.
                if (currentTabIndex == 0) {
                    val fileType = when (AppState.folderType) {
                        FolderType.IMAGE -> FolderType.ALL_IMAGES.value
                        FolderType.VIDEO -> FolderType.ALL_VIDEOS.value
                        else -> FolderType.ALL_AUDIOS.value
                    }
                    activityResultLauncher.launch(Intent(this, SearchFilesActivity::class.java).apply {
                        putExtra("folder_type", fileType)
                        putExtra("is_livedata_transfer_enabled", isSortingEnabled)
                        putExtra("from_activity_from_observer",ActivitySource.BaseMediaActivity.value)
                        putExtra("is_sd_card",isSdCard)
                        putExtra("from_activity",fromActivity.value)
                    })
                    // Timber.tag applies only to the next log call, which is the Timber.i below.
                    Timber.tag("BaseMediaActivity")
                    Timber.i("fromActivity OnClick: %s",fromActivity.value)
                } else {
                    activityResultLauncher.launch(Intent(this, SearchMediaFolderActivity::class.java).apply {
                        putExtra("folder_type", AppState.folderType.value)
                        putExtra("is_livedata_transfer_enabled", isSortingEnabled)
                        putExtra("from_activity_from_observer",ActivitySource.BaseMediaActivity.value)
                        putExtra("is_sd_card",isSdCard)
                        putExtra("from_activity",fromActivity.value)
                    })
                }
                // Runs after either launch; a null callback is skipped.
                AppState.refreshCallback?.invoke(false)
            }
            16 -> (target as FileFragment).apply {
                binding.border.rootView.visibility = View.GONE
                // Uses only the first selected file. The file list must be non-null and the file
                // non-null, or !! throws. indexOf gives -1 when the file is not in the current
                // list, and that -1 is passed on unchanged.
                val selectedFileData=selectedFiles[0]
                val currentList = viewModel.fileList.value!!
                val position = currentList.indexOf(selectedFileData)
                renameListener.onRenameRequested(selectedFileData.file!!, position)
                Analytics.logEvent(requireContext(),"files_item_rename")
            }
            17 -> (target as FolderFragment).apply {
                if (isSelectionMode) {
                    isSelectionMode = false
                    binding.backButton.rootView.visibility = View.GONE
                }
                // Only the first selected bucket is toggled, and its path must be non-null.
                // isFavorite goes to the view model together with a FavoriteToggleAction built
                // from the activity and this fragment.
                viewModel.addToFavorite(mediaActivity,isFavorite,selectedBuckets[0].path!!,FavoriteToggleAction(mediaActivity,this))
                Analytics.logEvent(requireContext(),"files_item_add_to_fav")
            }
            18 -> (target as SearchMediaFolderActivity).let{ activity->
               if (activity.isSelectionEnabled) {
                  activity.isSelectionEnabled =false
                  activity.binding.moreOptions.optionsPanel.visibility = View.GONE
               }
                when {
                    // One bucket opens bucket properties with a ReloadAction. Several buckets are
                    // mapped to unselected FileData entries and shown in the combined dialog.
                    activity.selectedBuckets.size < 2 -> {
                         val data = activity.selectedBuckets[0]
                        // With a single bucket the item count is kept; with several buckets no
                        // count is set.
                        val mockFileData = FileData(file = File(data.path!!),
                          name = data.folderName!!,
                         path = data.path!!,
                          itemsCount = data.totalCount
                          )
                        BucketPropertiesDialog(activity,mockFileData,activity.folderType,ReloadAction(activity)).show()
                     }
                    else->{
                   // Every selected bucket needs a non-null path and folder name, or !! throws
                   // partway through the mapping.
                   val mockBuckets = activity.selectedBuckets.mapTo(ArrayList<FileData>()) {
                       FileData(
                           file = File(it.path!!),
                         path = it.path!!,
                        name = it.folderName!!,
                        isSelected = false
                         )
                       }
                      MultiFileDetailsDialog(activity,mockBuckets).apply {
                      // Folder mode and folder type are set before show(), so the dialog has them
                      // when it is displayed.
                      isFolderMode = true
                      folderType = activity.folderType
                      }.show()
                    }
                }
                   // Logged for either dialog.
                   Analytics.logEvent(activity,"files_item_properties")
                }
        }
    }
}

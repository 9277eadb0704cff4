/*
 * Each branch casts target to the class that branch expects, so a type paired with the wrong
 * target throws ClassCastException on click rather than at construction. The branches open the
 * audio player, forward clicks to list rows, dismiss or drive dialogs, route permission choices,
 * open StorageActivity at a folder, build the apps bottom sheet, switch the app language and
 * restart it, and handle selection and rename in media fragments. Several branches read or change
 * shared AppState, PreferenceStore and AudioPlayerService state. Type 12 works with
 * SwitchDismissListener type 1 through isDialogOpen.
 */
package app.home

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import com.example.hazelfilemanager.FileManagerApp
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.services.AudioPlayerService
import com.example.hazelfilemanager.ui.mitara.MitaRa
import com.example.hazelfilemanager.ui.apps.AppsActivity
import com.example.hazelfilemanager.ui.audioplayer.AudioPlayerActivity
import com.example.hazelfilemanager.ui.imageviewer.ImageViewerActivity
import com.example.hazelfilemanager.ui.language.LanguageActivity
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import com.example.hazelfilemanager.ui.media.file.FileFragment
import com.example.hazelfilemanager.ui.media.folder.FolderFragment
import com.example.hazelfilemanager.ui.pdfviewer.PDFViewerUIActivity
import com.example.hazelfilemanager.ui.splash.SplashActivity
import com.example.hazelfilemanager.ui.storage.StorageActivity
import filemanager.files.fileexplorer.R
import java.io.File
import java.util.ArrayList
import app.adapter.BucketListAdapter
import app.browse.AppsAdapter
import apps.RefreshClickListener
import apps.SortClickListener
import app.dialogs.BucketPropertiesDialog
import app.dialogs.DeleteForeverDialog
import app.dialogs.CreateFolderDialog
import app.dialogs.FileProgressDialog
import app.dialogs.CompressFileDialog
import app.dialogs.PermissionDialog
import app.dialogs.SingleFileProperties
import app.extensions.Analytics
import app.extensions.AppState
import extensions.LocaleHelper
import app.extensions.PreferenceStore
import app.extensions.ToastUtils
import app.dialogs.PermissionType
import app.player.FileActionDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

// Click listener shared by several screens; [type] selects which action runs on [target].
class SwitchClickListener(private val target: Any, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val activity = target as BaseActivity
                // Opens the player screen only while playback is active; otherwise the click does
                // nothing. The is_current_show extra is set to true for the opened screen to read.
                if (AppState.isPlayerActive()) {
                    val mAudioIntent = Intent(activity, AudioPlayerActivity::class.java).apply {
                        putExtra("is_current_show", true)
                    }
                    activity.startActivity(mAudioIntent)
                }
            }

            1 -> {
                val holder = target as BucketListAdapter.ViewHolder
                // Passes the click on to the row's root view, so that view's own click listener
                // handles it.
                holder.binding.rootView.performClick()
            }

            2 -> {
                val dialog = target as CompressFileDialog
                val dialogBox = dialog
                dialogBox.dismiss()
            }

            3 -> {
                // Empties the folder-name field; the cast to AppCompatEditText throws if the
                // binding's view is of another type.
                val dialog = target as CreateFolderDialog
                val frag = dialog
                (frag.binding.editText as AppCompatEditText).setText("")
            }

            4 -> {
                val dialog = target as DeleteForeverDialog
                val dialogBox = dialog

                // isDeleting stops a second tap from starting another delete while one is under
                // way; this code resets it only on the failure path.
                if (!dialogBox.isDeleting) {
                    dialogBox.isDeleting = true
                    try {
                        dialogBox.callback.onDeleteStarted()
                        val logger = Timber
                        // Timber's tag applies only to the next log call, which here is the info
                        // line listing the selected files.
                        logger.tag("deletingFiles")
                        logger.i(AppState.selectedFiles.toString())

                        // Copies the shared selection, so the background delete works on a
                        // snapshot that later changes to AppState.selectedFiles cannot affect.
                        val fileToDeleteList: MutableList<FileData> = ArrayList()
                        fileToDeleteList.addAll(AppState.selectedFiles)
                        // The try covers only the synchronous setup and the launch; an exception
                        // thrown inside deleteFiles on the IO coroutine does not reach this catch.
                        CoroutineScope(Dispatchers.IO).launch {
                            dialogBox.deleteFiles(fileToDeleteList)
                        }
                    } catch (e: Exception) {
                        // When setup fails, shows a toast, drops the selection, logs the error,
                        // resets the guard and closes the dialog.
                        ToastUtils.showToast(
                            dialogBox.context,
                            dialogBox.context.resources.getString(R.string.failed_to_delete)
                        )
                        AppState.selectedFiles.clear()
                        val logger = Timber
                        logger.tag("DeleteDialog")
                        logger.e(e, "deleteFiles: ")
                        dialogBox.isDeleting = false
                        dialogBox.dismiss()
                    }
                }
            }

            5 -> {
                val dialog = target as FileProgressDialog
                val dialogBox = dialog
                dialogBox.dismiss()
            }

            6 -> {
                val dialog = target as PermissionDialog
                val dialogBox = dialog

                // Three permission types have their own handler calls; any other type is passed to
                // onPermissionResult unchanged.
                when (dialogBox.permissionType) {
                    PermissionType.MANAGE_ALL -> dialogBox.handler.requestManageStorageAccess()
                    PermissionType.GRANTED -> dialogBox.handler.onStoragePermissionAllow()
                    PermissionType.CANCELLED -> dialogBox.handler.onDismissed()
                    else -> dialogBox.handler.onPermissionResult(dialogBox.permissionType)
                }
            }

            7 -> {
                val dialog = target as SingleFileProperties
                val propertiesDialog = dialog
                // Dismisses the dialog, then opens StorageActivity at the file's parent folder;
                // for example /sdcard/Download/a.pdf opens /sdcard/Download. A file with no parent
                // falls back to the external storage root.
                propertiesDialog.dismiss()
                val path = propertiesDialog.file.parentFile?.absolutePath
                    ?: Environment.getExternalStorageDirectory().toString()
                val mainFolderIntent =
                    Intent(propertiesDialog.ownerContext, StorageActivity::class.java).apply {
                        putExtra("folder_type", AppState.storageFolderType.value)
                        putExtra("path", path)
                    }
                propertiesDialog.ownerContext.startActivity(mainFolderIntent)
            }

            8 -> {
                val dialog = target as BucketPropertiesDialog
                val propertiesDialog = dialog
                // Unlike type 7, the path is the bucket's own file rather than its parent,
                // folder_type comes from the dialog, and onNavigate runs before the activity
                // starts.
                propertiesDialog.dismiss()
                propertiesDialog.onNavigate?.invoke()
                val path =
                    propertiesDialog.bucket.file?.absolutePath ?: Environment.getExternalStorageDirectory()
                        .toString()
                val mainFolderIntent = Intent(propertiesDialog.ownerContext, StorageActivity::class.java).apply {
                    putExtra("folder_type", propertiesDialog.folderType.value)
                    putExtra("path", path)
                }
                propertiesDialog.ownerContext.startActivity(mainFolderIntent)
            }

            9 -> {
                val activity = target as MitaRa
                val analyze = activity
                // Goes through the back dispatcher, so any registered back callbacks run just as
                // they would for a real back press.
                analyze.onBackPressedDispatcher.onBackPressed()
            }

            10 -> {
                val activity = target as AppsActivity
                val dialog = Dialog(activity, R.style.CustomBottomSheetDialog)
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // requestWindowFeature has to come before setContentView, because Android throws
                // if a window feature is requested after content is added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.window?.setGravity(Gravity.BOTTOM)
                dialog.setCanceledOnTouchOutside(true)
                dialog.setCancelable(true)
                dialog.setContentView(R.layout.bottom_sheet_more)

                // Both buttons get a type-0 listener along with the dialog; if the layout lacks
                // one of these ids, that button is simply left unwired.
                dialog.findViewById<View?>(R.id.btnRefresh)?.setOnClickListener(RefreshClickListener(0, activity, dialog))
                dialog.findViewById<View?>(R.id.btnSortBy)?.setOnClickListener(SortClickListener(0, activity, dialog))
                dialog.show()
            }

            11 -> {
                val holder = target as AppsAdapter.AppViewHolder
                holder.binding.rootView.performClick()
            }

            12 -> {
                val activity = target as AudioPlayerActivity
                val audio = activity
                // isDialogOpen keeps dialogs from stacking; SwitchDismissListener type 1 clears it
                // and refreshes the player UI when this dialog closes.
                if (!audio.isDialogOpen) {
                    audio.isDialogOpen = true
                    // Copies the player's current item index into the service's currentIndex, or 0
                    // when there is no player, before the dialog reads it.
                    val currentIndex = AudioPlayerService.player?.currentMediaItemIndex ?: 0
                    AudioPlayerService.currentIndex = currentIndex
                    val currentAudio = FileActionDialog(
                        audio,
                        audio,
                        AudioPlayerService.currentIndex,
                        audio,
                        AudioPlayerService.audioList
                    )
                    currentAudio.show()
                    currentAudio.setOnDismissListener(
                        SwitchDismissListener(audio, 1)
                    )
                }
            }

            13 -> {
                val activity = target as ImageViewerActivity
                val imageViewerActivity = activity

                // Same back handling as type 9.
                imageViewerActivity.onBackPressedDispatcher.onBackPressed()
            }

            14 -> {
                val activity = target as LanguageActivity
                val languageActivity = activity

                Analytics.logEvent(languageActivity, "settings_language_done")
                val adapter = languageActivity.adapter
                // Throws if no language is selected; indexOf returns -1 when the item is not in
                // AppState.languages().
                val pendingItem = adapter.selectedItem!!
                val itemPosition = AppState.languages().indexOf(pendingItem)
                // Creates and registers the PreferenceStore singleton if none exists yet.
                var store = PreferenceStore.instance
                if (store == null) {
                    store = PreferenceStore(languageActivity)
                    PreferenceStore.instance = store
                }

                // If the pending item is not in the adapter's list, the click does nothing.
                if (adapter.items.contains(pendingItem)) {
                    // The stored index defaults to 0, so with nothing saved, picking the first
                    // language just closes the screen; picking index 2 stores 2 and restarts the
                    // app.
                    if (store.prefs.getInt("language", 0) == itemPosition) {
                        languageActivity.finish()
                    } else {
                        store.putInt("language", itemPosition)
                        store.putString("language_code", pendingItem.code)
                        val components = FileManagerApp.appComponents
                        if (components != null) {
                            // commit writes synchronously, so the key is saved before the restart
                            // below; when appComponents is null, both this write and the locale
                            // change are skipped.
                            components.prefs.edit().putString("language_key", pendingItem.code)
                                .commit()
                            LocaleHelper.setLocale(
                                languageActivity,
                                pendingItem.code
                            )
                        }
                        languageActivity.finish()
                        val splashIntent = Intent(languageActivity, SplashActivity::class.java)
                        // NEW_TASK with CLEAR_TASK clears the existing task, so the app restarts
                        // from SplashActivity with none of the old screens on the back stack.
                        splashIntent.addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        )
                        languageActivity.startActivity(splashIntent)
                    }
                }
            }

            15 -> {
                val activity = target as BaseMediaActivity
                val home = activity
                // Same back handling as type 9.
                home.onBackPressedDispatcher.onBackPressed()
            }

            16 -> {
                val fragment = target as FileFragment
                // Leaves selection mode and hides the layout; does nothing when selection mode is
                // already off.
                if (fragment.isSelectionMode) {
                    fragment.isSelectionMode = false
                    (fragment.binding.border.rootView as LinearLayout)
                        .setVisibility(View.GONE)
                }
            }

            17 -> {
                val fragment = target as FolderFragment
                (fragment.binding.backButton.rootView as LinearLayout)
                    .setVisibility(View.GONE)
                // Only the first selected item is renamed; throws if the selection is empty.
                val bucket = fragment.selectedBuckets[0]
                // Throws if result.value or the bucket path is null; selectedPosition is -1 when
                // the bucket is not in the current result.
                val buckets = fragment.viewModel.result.value!!
                val selectedPosition = buckets.indexOf(bucket)
                val currentPath = bucket.path!!
                val pathToRename = File(currentPath)
                fragment.renameListener.onRenameRequested(pathToRename, selectedPosition)
                Analytics.logEvent(fragment.requireContext(), "files_item_rename")
            }

            18 -> {
                val activity = target as PDFViewerUIActivity
                val pdfViewerUIActivity = activity
                try {
                    // Shares only when a current file exists; any exception from sharing is
                    // printed and otherwise ignored.
                    pdfViewerUIActivity.currentFile?.let { ToastUtils.shareFile(pdfViewerUIActivity, it) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            19 -> {
                val dialog = target as Dialog
                dialog.dismiss()
            }

            20 -> {
                val delegate = target as com.google.android.material.textfield.m_2
                delegate.u()
            }

            21 -> {
                val owner = target as qd.a_2
                owner.d.invoke()
            }

            else -> {
                // Every type not matched above, including out-of-range values, ends up here, so
                // target must be of this class or the cast throws.
                val popup = target as pe.k_2

                popup.x?.let { kd.b_2.u(popup, it) }

                popup.y.e_4?.setSelectionAfterHeaderView()

                popup.y.show()
            }
        }
    }
}

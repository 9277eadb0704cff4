/*
 * Routes a click from one of many screens to the handler that belongs to it, using one listener
 * class for all of them. The listener is built with a target object and an integer type, and
 * onClick uses the type to decide what the target is cast to. The branches work mostly on the
 * target's own fields, plus the shared AppState selection and flags, broadcasts, and coroutines
 * that they launch. Each type number must be paired with a target of the matching class.
 */
package app.home

import android.content.Intent
import android.os.AsyncTask
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.actions.ActionCallbackHolder
import app.browse.FilesAdapter
import app.dialogs.FileProgressDialog
import app.dialogs.CompressFileDialog
import app.dialogs.CompressSelectionDialog
import app.dialogs.MultiFileDetailsDialog
import app.dialogs.SelectionBottomSheetDialog
import app.dialogs.SelectionBottomSheetDialog.LoadStorageSizesJob
import app.dialogs.SingleFileRenameDialog
import app.dialogs.DeleteDialog
import model.ActivitySource
import model.FolderType
import app.extensions.AppState
import app.extensions.Analytics
import app.extensions.ToastUtils
import app.extensions.getParentFolder
import app.filefragment.callbacks.AddFavoriteCoroutine
import app.filefragment.callbacks.FavoriteToggle
import app.folder.coroutines.MoreClickCoroutine
import app.more.ManageSaveCoroutine
import app.operations.FileOperation
import app.broadcast.BroadcastAction
import com.example.hazelfilemanager.ui.apps.AppsActivity
import com.example.hazelfilemanager.ui.apps.searchinstalledapps.SearchInstalledApps
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity
import com.example.hazelfilemanager.ui.imageviewer.ImageViewerActivity
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import com.example.hazelfilemanager.ui.media.file.FileFragment
import com.example.hazelfilemanager.ui.media.folder.FolderFragment
import com.example.hazelfilemanager.ui.more.MoreActivity
import com.example.hazelfilemanager.ui.pdfviewer.PDFViewerUIActivity
import com.example.hazelfilemanager.ui.settings.SettingsFragment as SettingActivity
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import app.textfield.PasswordToggleEndIconDelegate
import com.zipoapps.premiumhelper.PremiumHelper
import com.zipoapps.premiumhelper.ui.rate.RateBarDialog
import com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity
import com.zipoapps.premiumhelper.util.y_2
import filemanager.files.fileexplorer.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shared click listener for several screens; [type] selects which handler runs on [target].
 */
class ClickHandler(
    val target: Any,
    val type: Int
) : View.OnClickListener {

    /**
     * Every branch casts target with an unchecked as, so a target whose class does not match the
     * type throws ClassCastException on the first click. Any type above 20 falls through to the
     * final branch.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val ctx = target as BaseActivity
                // The stop broadcast is sent only while AppState reports something running, so a
                // click when nothing is running has no effect.
                if (AppState.isRunning())
                    ctx.sendBroadcast(Intent("notification.Stop"))
            }

            1 -> {
                val fragment = target as CompressFileDialog
                // An empty name stops here with a toast, and no path is built. Only the COMPRESS
                // operation acts; every other operation value ignores the click.
                if ((fragment.getBinding().editText as AppCompatEditText).text.toString().isNotEmpty()) {
                    when (fragment.fileOperation) {
                        FileOperation.COMPRESS -> {
                            // The archive is placed beside the source file: the folder that
                            // getParentFolder gives for its path, a separator, the typed name and
                            // ".zip". For example, the name backup for a file in /sdcard/Docs
                            // gives /sdcard/Docs/backup.zip.
                            val s = fragment.file.absolutePath.getParentFolder() + File.separator + (fragment.getBinding().editText as AppCompatEditText).text + ".zip"
                            // If a file already exists at that path, the dialog stays open and a
                            // toast is shown, so nothing is overwritten.
                            if (!File(s).exists()) {
                                val zipName = fragment.file.absolutePath.getParentFolder() + File.separator + (fragment.getBinding().editText as AppCompatEditText).text + ".zip"
                                fragment.crudListeners.onCompress(
                                    fragment.file,
                                    File(zipName)
                                )
                                // The dialog is dismissed only after onCompress has received both
                                // the source file and the target file.
                                fragment.dismiss()
                            } else {
                                ToastUtils.showToast(
                                    fragment.context,
                                    fragment.context.resources.getString(R.string.file_already_compressed)
                                )
                            }
                        }

                        else -> {}
                    }
                } else {
                    ToastUtils.showToast(
                        fragment.context,
                        fragment.context.resources.getString(R.string.enter_the_name)
                    )
                }
            }

            2 -> {
                val fragment = target as CompressSelectionDialog
                (fragment.getBinding().editText as AppCompatEditText).text?.clear()
            }

            3 -> {
                // The shared selection is emptied before the dialog closes, so no files stay
                // selected after a cancel.
                val fragment = target as DeleteDialog
                AppState.selectedFiles.clear()
                fragment.dismiss()
            }

            4 -> {
                // The dialog closes first, and then the cancel action is broadcast through the
                // dialog's context.
                val fragment = target as FileProgressDialog
                fragment.dismiss()
                fragment.context.sendBroadcast(Intent(BroadcastAction.CANCEL.value))
            }

            5 -> {
                val fragment = target as MultiFileDetailsDialog
                fragment.dismiss()
            }

            6 -> {
                val fragment = target as SelectionBottomSheetDialog
                // pendingFile and the loading flag are set before the job starts, so
                // LoadStorageSizesJob can see both when it runs on the IO dispatcher.
                AppState.pendingFile = fragment.file
                AppState.isLoadingStorageSizes = true
                CoroutineScope(Dispatchers.IO).launch(block = LoadStorageSizesJob(fragment))
            }

            7 -> {
                val fragment = target as SingleFileRenameDialog
                (fragment.binding.editText as AppCompatEditText).text?.clear()
            }

            8 -> {
                val activity = target as AppsActivity
                // A searchType of 0 opens the installed-app search. Any other value opens file
                // search limited to APKs, passing the source screens and the SD-card flag as
                // extras.
                if (activity.searchType == 0) {
                    activity.startActivity(Intent(activity, SearchInstalledApps::class.java))
                } else {
                    val intent = Intent(activity, SearchFilesActivity::class.java)
                    intent.putExtra("folder_type", FolderType.APKS.value)
                    intent.putExtra("from_activity_from_observer", ActivitySource.AppsActivity.value)
                    intent.putExtra("from_activity", activity.fromActivity.value)
                    intent.putExtra("is_sd_card", activity.isSdCard)
                    // This goes through the activity's launcher instead of startActivity, so the
                    // activity's registered result callback receives the outcome.
                    activity.launcher.launch(intent)
                }
                // This runs after either search branch. If no listener is registered, the safe
                // call skips it.
                AppState.stateListener?.invoke(false);
            }

            9 -> {
                val viewHolder = target as FilesAdapter.FileViewHolder
                // The click is forwarded to the row's root view, which triggers whatever listener
                // that view has.
                viewHolder.binding.rootView.performClick()
            }

            10 -> {
                val activity = target as ImageViewerActivity
                // The flag is flipped first, and the new value picks the branch. When it becomes
                // true, the system bars and controls are shown. When it becomes false, both are
                // hidden, and the bars can be brought back for a moment by swiping.
                activity.isFullscreen = !activity.isFullscreen
                if (activity.isFullscreen) {
                    activity.window?.let {
                        WindowInsetsControllerCompat(it, it.decorView).show(WindowInsetsCompat.Type.systemBars())
                    }
                    (activity.binding.controlsGroup as Group).visibility = View.VISIBLE
                } else {
                    activity.window?.let {
                        WindowInsetsControllerCompat(it, it.decorView).apply {
                            hide(WindowInsetsCompat.Type.systemBars())
                            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                        }
                    }
                    (activity.binding.controlsGroup as Group).visibility = View.GONE
                }

            }

            11 -> {
                val activity = target as BaseMediaActivity
                when {
                    // Tab 0 only refreshes the files fragment. Any other tab works as select-all
                    // or deselect-all on the folders fragment.
                    activity.currentTabIndex == 0 -> {
                        val fragment = activity.mediaPagerAdapter.filesFragment
                        fragment.refresh()
                    }
                    else -> {
                        val fragment = activity.mediaPagerAdapter.foldersFragment
                        // The count check needs the view model to have a result already, because
                        // each !! throws when the value is null. If 2 of 5 buckets are selected,
                        // all 5 are marked and copied into selectedBuckets. If 5 of 5 are
                        // selected, clearSelection runs instead.
                        if (fragment.selectedBuckets.size != fragment.viewModel.result.value!!.size) {
                            fragment.viewModel.result.value!!.forEach {
                                it.isSelected = true
                            }
                            fragment.selectedBuckets.clear()
                            fragment.selectedBuckets.addAll(fragment.viewModel.result.value!!)
                            // Only the adapter for the current layout is notified, because the
                            // list and the grid each hold their own adapter.
                            if (!fragment.isGridView) {
                                fragment.adapter.notifyDataSetChanged()
                            } else {
                                fragment.gridAdapter.notifyDataSetChanged()
                            }
                            activity.updateSelectedCount(fragment.viewModel.result.value!!.size)
                        } else {
                            fragment.clearSelection()
                        }
                        // This runs in both cases, so after a select-all the count is set twice,
                        // both times from the same full list.
                        activity.updateSelectedCount(fragment.selectedBuckets.size)
                    }
                }
            }

            12 -> {
                val fragment = target as FileFragment
                // Adding a favourite first leaves selection mode and hides the selection border.
                if (fragment.isSelectionMode) {
                    fragment.isSelectionMode = false
                    (fragment.binding.border.rootView as LinearLayout).visibility = View.GONE
                }
                fragment.baseActivity?.let {
                    val viewModel = fragment.viewModel
                    val isFavorite = fragment.isFavorite
                    // Only the first selected file is used. The call needs at least one selection
                    // whose file is not null, otherwise the index or the !! throws.
                    val path = fragment.selectedFiles[0].file?.absolutePath!!
                    val favoriteToggle = FavoriteToggle(fragment, it)
                    // The favourite change runs on the view model's scope with the IO dispatcher.
                    // FavoriteToggle gets the fragment and the activity to act on once it
                    // finishes.
                    viewModel.viewModelScope.launch(
                        Dispatchers.IO
                    ) { AddFavoriteCoroutine(it, isFavorite, path, favoriteToggle).run() }
                }
                // The event is logged even when baseActivity is null and no coroutine was
                // launched.
                Analytics.logEvent(fragment.requireContext(), "files_item_add_to_fav")
                return
            }

            13 -> {
                val fragment = target as FolderFragment
                // The click toggles selection mode. Leaving it hides the action bar, and entering
                // it shows the bar.
                if (fragment.isSelectionMode) {
                    fragment.isSelectionMode = false
                    (fragment.binding.backButton.rootView as LinearLayout).visibility = View.GONE
                } else {
                    fragment.isSelectionMode = true
                    // With more than one bucket selected, favourite and rename are hidden. With
                    // zero or one, favourite is shown and MoreClickCoroutine runs on the
                    // fragment's lifecycle scope.
                    if (fragment.selectedBuckets.size > 1) {
                        (fragment.binding.backButton.favoriteRoot as ConstraintLayout).visibility = View.GONE
                        (fragment.binding.backButton.renameRoot as ConstraintLayout).visibility = View.GONE
                    } else {
                        (fragment.binding.backButton.favoriteRoot as ConstraintLayout).visibility = View.VISIBLE
                        fragment.lifecycleScope.launch(
                            Dispatchers.IO
                        ) { MoreClickCoroutine(fragment).execute() }
                    }
                    (fragment.binding.backButton.rootView as LinearLayout).visibility = View.VISIBLE;
                }
            }

            14 -> {
                val activity = target as MoreActivity
                // Read once: the mode seen before the binding call decides the save below
                val isSaveMode = activity.isSaveMode
                // A different analytics event is logged for each mode, and only save mode starts
                // ManageSaveCoroutine.
                if (isSaveMode) {
                    Analytics.logEvent(activity, "files_more_manage_save_click")
                } else {
                    Analytics.logEvent(activity, "files_more_manage_click")
                }
                activity.binding
                if (isSaveMode) {
                    CoroutineScope(Dispatchers.IO).launch(
                        block = ManageSaveCoroutine(activity)
                    )
                }
                return
            }

            15 -> {
                val activity = target as PDFViewerUIActivity
                try {
                    // A malformed document gets a toast instead of a print job. Printing goes to
                    // AsyncTask's executor, so it does not run on the main thread.
                    if (!activity.isMalformed) {
                        val jobName = ""
                        AsyncTask.execute { activity.printDocument(jobName) }
                    } else {
                        ToastUtils.showToast(activity, activity.getString(R.string.can_not_print_a_malformed_document))
                    }
                } catch (runtimeException: RuntimeException) {
                    Log.e("PDFViewerActivity", "java.lang.RuntimeException: ")
                    return
                } catch (exception: Exception) {
                    Log.e("PDFViewerActivity", "Exception")
                    return
                }
            }

            16 -> {
                val activity = target as SettingActivity
                // The flag is set before the call and is never reset here, so only the first click
                // on this screen reaches PremiumHelper.
                if (!activity.isPurchaseShown) {
                    activity.isPurchaseShown = true
                    PremiumHelper.a().q(activity)
                }
            }

            17 -> {
                val fragment = target as SettingsFragment
                // This uses the same guard as type 16, but keeps its own flag and passes the
                // fragment's host activity.
                if (!fragment.isPremiumRequested) {
                    fragment.isPremiumRequested = true
                    PremiumHelper.a().q(fragment.requireActivity() as AppCompatActivity)
                }
            }

            18 -> {
                val layout = target as PasswordToggleEndIconDelegate
                // Without an edit text, the click does nothing.
                if (layout.editText != null) {
                    var transformationMethod: TransformationMethod?
                    val selection = layout.editText!!.selectionEnd
                    val editText2 = layout.editText
                    // This toggles masking. If the field already uses
                    // PasswordTransformationMethod, the method becomes null and the text shows.
                    // Otherwise the shared password instance is installed.
                    transformationMethod = if (editText2 == null || editText2.transformationMethod !is PasswordTransformationMethod) {
                        PasswordTransformationMethod.getInstance()
                    } else {
                        null
                    }
                    layout.editText!!.transformationMethod = transformationMethod
                    // selectionEnd is negative when there is no selection, and in that case the
                    // cursor is not restored.
                    if (selection >= 0) {
                        layout.editText!!.setSelection(selection)
                    }
                    // The icon is refreshed after the transformation changes so that it matches
                    // the new masking state.
                    layout.refreshIconState()
                }
                return
            }

            19 -> {
                (target as ActionCallbackHolder).callback.invoke()
            }

            20 -> {
                val fragment = target as RateBarDialog
                val activity = fragment.requireActivity()
                // When the dialog has no arguments, or has no rate_source key, the value defaults
                // to false.
                val fromRateSource = fragment.arguments?.getBoolean("rate_source", false) ?: false
                // The y_2 block is launched on the activity's lifecycle scope, so it is tied to
                // the activity and not to this dialog.
                activity.lifecycleScope.launch(block = y_2(activity, null, fromRateSource))
                PremiumHelper.a().h.m("positive")
                fragment.g(5, "rate")
                PremiumHelper.a().j.r("Rate_us_positive")
                fragment.d = true
                // Dismissing with state loss allowed avoids an exception if the activity has
                // already saved its state.
                fragment.dismissAllowingStateLoss()
                return
            }

            else -> {
                (target as StartLikeProActivity).Q()
            }
        }
    }
}

/*
 * Runs one of many click actions, chosen by the integer kind fixed at construction, and casts the
 * untyped target to the type that action expects. A kind paired with the wrong target fails with a
 * ClassCastException only when the view is clicked. Most branches dismiss a dialog, toggle a mode
 * flag on the target or write preferences through the shared PreferenceStore, which is created on
 * first use. Kinds 2 and 12 start work on Dispatchers.IO in new scopes. The final catch-all branch
 * launches on the activity's lifecycleScope.
 */
package app.home

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Environment
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.example.hazelfilemanager.dialogs.FileOperationDialog
import com.example.hazelfilemanager.ui.apps.AppsActivity
import com.example.hazelfilemanager.ui.apps.AppsFragment
import com.example.hazelfilemanager.ui.apps.searchinstalledapps.SearchInstalledApps
import com.example.hazelfilemanager.ui.imageviewer.ImageViewerActivity
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import com.example.hazelfilemanager.ui.media.file.FileFragment
import com.example.hazelfilemanager.ui.media.folder.FolderFragment
import com.example.hazelfilemanager.ui.more.MoreActivity
import com.example.hazelfilemanager.ui.pdfviewer.PDFViewerUIActivity
import com.example.hazelfilemanager.ui.settings.SettingsFragment as SettingActivity
import com.vungle.ads.NativeAd
import com.yandex.mobile.ads.features.debugpanel.ui.IntegrationInspectorActivity
import com.zipoapps.premiumhelper.PremiumHelper
import com.zipoapps.premiumhelper.ui.rate.RateDialog
import com.zipoapps.premiumhelper.ui.relaunch.RelaunchPremiumActivity
import filemanager.files.fileexplorer.R
import app.dialogs.CompressSelectionDialog
import app.dialogs.DeleteDialog
import app.dialogs.MultiFileDetailsDialog
import app.dialogs.SelectionBottomSheetDialog
import app.dialogs.SingleFileProperties
import app.dialogs.SingleFileRenameDialog
import app.dialogs.SortDialog
import app.search2.DialogDismissListener
import app.operations.FileOperation
import app.listeners.MenuClickListener
import app.media.MediaRefreshClickListener
import app.extensions.AppState
import app.extensions.Analytics
import app.extensions.PreferenceStore
import app.extensions.ToastUtils
import app.player.FileActionDialog
import app.snackbar.SnackbarHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Shared click handler; kind selects which screen's action runs on target.
class ViewClickDispatcher(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {
    /**
     * The clicked view is only forwarded in kinds 21 and 23; every other branch works on the
     * target alone.
     */
    override fun onClick(view: View) {
        when (kind) {
            // Kind 0 sends the PLAY broadcast only while AppState reports playback; otherwise the
            // click does nothing.
            0 -> {
                val activity = target as BaseActivity
                if (AppState.isPlaying()) {
                    activity.sendBroadcast(Intent("notification.PLAY"))
                }
            }
            // Kinds 1, 4, 6, 7 and 24 are plain close buttons: they dismiss their dialog and do
            // nothing else.
            1 -> {
                (target as CompressSelectionDialog).dismiss()
            }
            2 -> {
                val dialog = target as DeleteDialog
                // This guard stops repeated clicks from starting a second delete. onStart runs on
                // the click thread before deleteFiles moves to IO.
                if (!dialog.isStarted) {
                    // The flag is set before the listener call and the launch, so a second click
                    // arriving during onDeleteStarted already sees it true.
                    dialog.isStarted = true
                    dialog.listener.onDeleteStarted()
                    // deleteFiles runs off the main thread, and isStarted is never reset in this
                    // branch, so one dialog instance starts at most one delete.
                    CoroutineScope(Dispatchers.IO).launch {
                        dialog.deleteFiles()
                    }
                }
            }
            3 -> {
                val dialog = target as FileOperationDialog
                dialog.dismiss()
                // The dialog is dismissed before REPLACE is reported; a null resultCallback means
                // the choice goes nowhere.
                dialog.resultCallback?.invoke(FileOperation.REPLACE)
            }
            4 -> {
                (target as MultiFileDetailsDialog).dismiss()
            }
            5 -> {
                val dialog = target as SelectionBottomSheetDialog
                // The flag is cleared before the listener runs, so the listener already sees
                // false; the destination is always the external storage root, with the dialog's
                // copyOrMove passed through unchanged.
                AppState.flag = false
                val rootPath = Environment.getExternalStorageDirectory().path
                val operation = dialog.copyOrMove
                dialog.destinationListener.onDestinationChosen(rootPath, operation)
                dialog.dismiss()
            }
            6 -> {
                (target as SingleFileRenameDialog).dismiss()
            }
            7 -> {
                (target as SortDialog).dismiss()
            }
            8 -> {
                // Kind 8 expects a plain function as target: it runs that function, then dismisses
                // whatever snackbar SnackbarHolder holds, if any.
                val onRestart = target as () -> Unit
                onRestart.invoke()
                SnackbarHolder.snackbar?.dismiss()
            }
            9 -> {
                val activity = target as AppsActivity
                // Example: starting in grid mode, a click sets isGridView false, shows
                // ic_list_view, stores is_apps_list_view = true and calls showListView.
                if (activity.isGridView) {
                    activity.isGridView = false
                    activity.binding.toolbar.gridViewIcon.setImageResource(R.drawable.ic_list_view)
                } else {
                    activity.isGridView = true
                    activity.binding.toolbar.gridViewIcon.setImageResource(R.drawable.ic_grid_view)
                }
                val isGridView = activity.isGridView
                val appsFragment = activity.appsPagerAdapter.appsFragment
                // The apps fragment is touched only when it is attached; the files fragment at the
                // end is updated in either case.
                if (appsFragment.isAdded) {
                    // With no installed apps, only the empty view is shown, and neither the
                    // fragment's flag nor the stored preference changes.
                    if (AppState.installedApps.value!!.isEmpty()) {
                        appsFragment.binding!!.emptyView.root.visibility = View.VISIBLE
                    } else {
                        appsFragment.isGridView = isGridView
                        appsFragment.hostActivity?.let {
                            // Reuses the shared store, or creates it with the host activity as
                            // context and publishes it for later callers.
                            val store = PreferenceStore.instance
                                ?: PreferenceStore(it).also { created -> PreferenceStore.instance = created }
                            // The key records list mode, so it stores the negation of isGridView.
                            store.putBoolean("is_apps_list_view", !isGridView)
                        }
                        if (isGridView) {
                            appsFragment.showGridView()
                        } else {
                            appsFragment.showListView()
                        }
                    }
                }
                activity.appsPagerAdapter.filesFragment.setGridView(activity.isGridView)
            }
            10 -> {
                val fragment = target as AppsFragment
                val selectedFiles = fragment.selectedApps
                // Properties open only when exactly one app is selected; both zero and several
                // selections show the multiple-selection toast.
                if (selectedFiles.size == 1) {
                    fragment.showAppProperties(selectedFiles[0])
                } else {
                    fragment.hostActivity?.let {
                        ToastUtils.showToast(it, it.resources.getString(R.string.multiple_files_selected))
                    }
                }
            }
            11 -> {
                val searchApps = target as SearchInstalledApps
                val selectedApps = searchApps.selectedApps
                // Comparing counts picks the direction: fewer selected than installed selects all,
                // equal counts clear. Example: with 3 of 10 selected, all 10 are marked and the
                // toolbar shows 10.
                if (selectedApps.size != AppState.installedApps.value!!.size) {
                    for (item in AppState.installedApps.value!!) {
                        item.isSelected = true
                    }
                    // Clearing before addAll keeps apps that were already selected from being
                    // added twice.
                    selectedApps.clear()
                    selectedApps.addAll(AppState.installedApps.value!!)
                    searchApps.binding.toolbar.totalText.text =
                        searchApps.getString(R.string.selected_text, selectedApps.size)
                    searchApps.adapter.notifyDataSetChanged()
                } else {
                    searchApps.clearSelection()
                }
                // The select-all icon is refreshed on both paths, after the selection has changed.
                searchApps.updateSelectAllIcon()
            }
            12 -> {
                val dialog = target as FileActionDialog
                val appContext = dialog.context
                val store = PreferenceStore.instance
                    ?: PreferenceStore(appContext).also { PreferenceStore.instance = it }
                // The stored mode cycles 0 → 1 → 2 → 0. Each branch shows the icon and label for
                // the next mode, saves it and passes it to the listener. A missing key reads as 0,
                // and a stored value outside 0–2 matches no branch, so the click then changes
                // nothing.
                val repeatMode = store.preferences.getInt("repeat_mode", 0)
                val listener = dialog.listener

                when (repeatMode) {
                    0 -> {
                        dialog.binding!!.repeatModeIcon.setImageDrawable(
                            ContextCompat.getDrawable(
                                dialog.context,
                                R.drawable.ic_repeat_one
                            )
                        )
                        // The preference write runs on IO while setRepeatMode runs at once, so the
                        // listener can see the new mode before it is saved.
                        CoroutineScope(Dispatchers.IO).launch {
                            store.preferences.edit().putInt("repeat_mode", 1).apply()
                        }
                        listener.setRepeatMode(1)
                        dialog.binding!!.repeatModeText.text = dialog.context.resources.getString(R.string.repeatCurrent)
                    }
                    1 -> {
                        dialog.binding!!.repeatModeIcon.setImageDrawable(
                            ContextCompat.getDrawable(
                                dialog.context,
                                R.drawable.ic_repeat_shuffle
                            )
                        )
                        CoroutineScope(Dispatchers.IO).launch {
                            store.preferences.edit().putInt("repeat_mode", 2).apply()
                        }
                        listener.setRepeatMode(2)
                        dialog.binding!!.repeatModeText.text = dialog.context.resources.getString(R.string.shuffelAll)
                    }
                    2 -> {
                        dialog.binding!!.repeatModeIcon.setImageDrawable(
                            ContextCompat.getDrawable(
                                dialog.context,
                                R.drawable.ic_repeat_all
                            )
                        )
                        CoroutineScope(Dispatchers.IO).launch {
                            store.preferences.edit().putInt("repeat_mode", 0).apply()
                        }
                        listener.setRepeatMode(0)
                        dialog.binding!!.repeatModeText.text = dialog.context.resources.getString(R.string.loopAll)
                    }
                }
            }
            13 -> {
                (target as ImageViewerActivity).onBackPressedDispatcher.onBackPressed()
            }
            14 -> {
                val activity = target as BaseMediaActivity
                // A new bottom-positioned dialog is built on every click, so each tap shows a
                // fresh instance.
                val dialog = Dialog(activity, R.style.CustomBottomSheetDialog)
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // requestWindowFeature must run before setContentView below, or the platform
                // throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.window?.setGravity(Gravity.BOTTOM)
                dialog.setCanceledOnTouchOutside(true)
                dialog.setCancelable(true)
                dialog.setContentView(R.layout.bottom_sheet_more)
                // The safe calls skip any button the inflated layout lacks; each listener also
                // receives the dialog.
                dialog.findViewById<View>(R.id.btnRefresh)?.setOnClickListener(
                    MediaRefreshClickListener(1, activity, dialog)
                )
                dialog.findViewById<View>(R.id.btnSortBy)?.setOnClickListener(
                    MenuClickListener(2, activity, dialog)
                )
                dialog.show()
            }
            15 -> {
                val fragment = target as FileFragment
                if (fragment.isSelectionMode) {
                    fragment.isSelectionMode = false
                    fragment.binding.border.rootView.visibility = View.GONE
                }
                fragment.baseActivity?.let {
                    val selected = fragment.selectedFiles
                    // A single selection opens SingleFileProperties with a dismiss listener, or
                    // opens nothing when that item's file is null; two or more selections open
                    // MultiFileDetailsDialog.
                    if (selected.size < 2) {
                        val file = selected[0].file
                        val dialog: Dialog? = if (file != null) SingleFileProperties(it, file) else null
                        dialog?.setOnDismissListener(
                            DialogDismissListener(fragment, 1)
                        )
                        dialog?.show()
                    } else {
                        MultiFileDetailsDialog(it, selected).show()
                    }
                }
                // The event is logged even when baseActivity is null and no dialog was shown.
                Analytics.logEvent(fragment.requireContext(), "files_item_properties")
            }
            16 -> {
                val fragment = target as FolderFragment
                // Kind 16 only leaves selection mode; when the fragment is not in selection mode,
                // the click does nothing.
                if (fragment.isSelectionMode) {
                    fragment.isSelectionMode = false
                    fragment.binding.backButton.rootView.visibility = View.GONE
                }
            }
            17 -> {
                val activity = target as MoreActivity
                // A sub-page inside the activity is closed by navigateBack; otherwise normal back
                // handling runs.
                if (activity.isSubPage) {
                    activity.navigateBack()
                } else {
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }
            18 -> {
                val activity = target as PDFViewerUIActivity
                // Any exception from showing the reading-mode message is logged instead of
                // escaping the click handler.
                try {
                    ToastUtils.showMessage(activity, activity.isReadingMode)
                } catch (e: Exception) {
                    Log.e("PDFViewerActivity", "setClickListeners: ", e)
                }
            }
            19 -> {
                val activity = target as SettingActivity
                // The flag limits the premium call to once per instance; later taps do nothing.
                if (!activity.isPremiumRequested) {
                    activity.isPremiumRequested = true
                    PremiumHelper.Companion.getInstance().p(activity)
                }
            }
            21 -> {
                // Kinds 21 and 23 pass the target and the clicked view straight to a static method
                // on the target's own class.
                NativeAd.d(target as NativeAd, view)
            }
            22 -> {
                val controller = (target as qd.i_2).d
                // Copy of the current state with only the first flag changed
                controller.a(qd.l_2.a(controller.g, true, 0, 0, null, null, 30))
            }
            23 -> {
                IntegrationInspectorActivity.d(target as IntegrationInspectorActivity, view)
            }
            24 -> {
                (target as RateDialog).dismissAllowingStateLoss()
            }
            else -> {
                // Every kind not matched above, such as 20 or 25, lands here and is cast to
                // RelaunchPremiumActivity.
                val activity = target as RelaunchPremiumActivity
                val offer = activity.k
                // With k null the click does nothing. Otherwise the source and offer are passed to
                // premiumHelper, then the block runs on lifecycleScope, which is cancelled when
                // the activity is destroyed.
                if (offer != null) {
                    activity.premiumHelper.j.m(activity.source, offer.a())
                    activity.lifecycleScope.launch(
                        block = rg.x_2(activity, null) as suspend CoroutineScope.() -> Unit
                    )
                }
            }
        }
    }
}

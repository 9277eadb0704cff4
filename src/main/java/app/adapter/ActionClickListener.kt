/*
 * Routes a single click handler to one of four actions chosen by actionId at construction. Id 0
 * opens or selects a file-list row, 1 cycles the audio repeat mode, 2 opens the sort dialog from
 * the files menu, and any other id toggles the settings document-viewer switch. The roles of
 * target and payload depend on actionId. Each branch casts them to the types it needs, so a
 * mismatched pairing throws ClassCastException only when the view is clicked.
 */
package app.adapter

import android.app.Dialog
import android.content.Intent
import android.view.View
import app.dialogs.SortDialog
import app.extensions.Analytics
import app.extensions.AppState
import app.extensions.PreferenceStore
import app.extensions.ToastUtils
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.audioplayer.AudioPlayerActivity
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import filemanager.files.fileexplorer.R
import kotlin.jvm.internal.Ref
import java.io.File

/**
 * Holds the action id and two untyped arguments whose types are fixed per action; nothing checks
 * them until onClick runs.
 */
class ActionClickListener(
    private val actionId: Int,
    private val target: Any,
    private val payload: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            // File list row: open the file, or toggle its selection
            0 -> {
                // These bare casts act as smart casts for the rest of the branch; a payload of any
                // other type throws here.
                payload as FileData
                target as FileListAdapter.FileViewHolder
                // Outside selection mode a tap opens the file only if it still exists on disk, the
                // holder is still bound (position not -1) and AppState allows clicks.
                if (!AppState.isSelectionMode) {
                    if (File(payload.path).exists()) {
                        val position = target.absoluteAdapterPosition
                        if (position >= 0 &&
                            AppState.isClickEnabled()
                        ) {
                            target.adapter.listener.onItemClick(position)
                        }
                    } else {
                        ToastUtils.showToast(
                            target.adapter.context,
                            target.adapter.context.resources.getString(R.string.file_does_not_exists)
                        )
                    }
                } else {
                    // In selection mode the row's selected flag, check box and background are
                    // flipped together, keeping the model and view in step, before the listener
                    // receives the position.
                    if (payload.isSelected) {
                        payload.isSelected = false
                        target.binding.checkBox.isChecked = false
                        target.binding.contentRoot.setBackgroundResource(R.color.background)
                    } else {
                        payload.isSelected = true
                        target.binding.checkBox.isChecked = true
                        target.binding.contentRoot.setBackgroundResource(R.color.list_item_bg_selected)
                    }
                    target.adapter.listener.onItemClick(target.absoluteAdapterPosition)
                }
            }
            // Audio player: cycle the repeat mode
            1 -> {
                target as PreferenceStore
                payload as AudioPlayerActivity
                // Cycles 0 to 1 to 2 and back to 0, saving the next mode and broadcasting its
                // action; for example, a stored 2 writes 0 and sends LoopAll. A stored value
                // outside 0..2 matches no branch, so nothing is saved or sent.
                when (target.preferences.getInt("repeat_mode", 0)) {
                    0 -> {
                        target.putInt("repeat_mode", 1)
                        payload.sendBroadcast(Intent("notification.LoopSingle"))

                    }
                    1 -> {
                        target.putInt("repeat_mode", 2)
                        payload.sendBroadcast(Intent("notification.LoopShuffle"))


                    }
                    2 -> {
                        target.putInt("repeat_mode", 0)
                        payload.sendBroadcast(Intent("notification.LoopAll"))

                    }
                }
                // Runs after every branch, including an unmatched value, so the button is redrawn
                // from whatever mode is now stored.
                payload.refreshRepeatButton()
            }
            // Files menu: open the sort dialog
            2 -> {
                target as FilesActivityAsFragment
                payload as Dialog
                SortDialog(target.getHostContext(), target).show()
                Analytics.logEvent(target.getHostContext(), "files_menu_sortby")
                payload.dismiss()
            }
            // Settings: toggle the built-in document viewer
            else -> {
                target as Ref.ObjectRef<PreferenceStore>
                payload as SettingsFragment
                Analytics.logEvent(payload.requireContext(), "settings_document_viewer_toggle")
                // A missing key reads as true, so the first toggle turns the viewer off; the
                // switch is updated before the new value is stored.
                val state = !target.element.getBoolean("pdf_player_enabled", true)
                payload.binding.documentViewerSwitch.isChecked = state
                target.element.putBoolean("pdf_player_enabled", state)
            }
        }
    }


}

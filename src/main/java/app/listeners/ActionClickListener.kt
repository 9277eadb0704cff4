/*
 * Routes a view click to one of six actions picked by the integer kind given at construction, with
 * target and extra holding the objects that action needs. Both are cast only when the click
 * arrives. The actions cover sorting in the files screen, skipping to the next track by broadcast,
 * debounced list-item clicks in MoreAdapter, reloading a files fragment, opening PDF file
 * properties and toggling the video player preference. Whoever builds the listener must pair each
 * kind with a target and extra of the types its branch casts them to, or the click throws
 * ClassCastException.
 */
package app.listeners

import android.app.Dialog
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import android.view.View
import app.dialogs.SingleFileProperties
import app.dialogs.SortDialog
import app.extensions.Analytics
import app.extensions.PreferenceStore
import app.extensions.lastTime
import app.recycler.MoreAdapter
import com.example.hazelfilemanager.ui.audioplayer.AudioPlayerActivity
import com.example.hazelfilemanager.ui.files.FilesActivity
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment
import com.example.hazelfilemanager.ui.pdfviewer.PDFViewerUIActivity
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

/**
 * Click handlers for the audio player, files menus, list items, PDF viewer and
 * settings, chosen by [kind]; any unknown kind does nothing.
 */
class ActionClickListener(
    val kind: Int,
    val target: Any?,
    val extra: Any?,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            KIND_FILES_ACTION -> {
                val activity = target as FilesActivity
                val dialog = extra as Dialog
                // The sort dialog is shown, the event logged, and only then is the menu dialog
                // that hosted the option dismissed.
                SortDialog(activity, activity).show()
                Analytics.logEvent(activity, "files_menu_sortby")
                dialog.dismiss()
            }

            KIND_AUDIO_ACTION -> {
                val tinyDB = target as PreferenceStore
                val activity = extra as AudioPlayerActivity
                // The repeat mode defaults to 0 when unset. Modes 0, 1 and 2 all broadcast
                // notification.NEXT, and any other stored value sends nothing.
                when (tinyDB.preferences.getInt("repeat_mode", 0)) {
                    0 -> activity.sendBroadcast(Intent("notification.NEXT"))
                    1 -> activity.sendBroadcast(Intent("notification.NEXT"))
                    2 -> activity.sendBroadcast(Intent("notification.NEXT"))
                }
            }

            KIND_MORE -> {
                val adapter = target as MoreAdapter
                val holder = extra as MoreAdapter.ItemViewHolder
                // Ignore clicks that follow the previous one within 800 ms.
                var allowed = true
                // lastTime is shared state and is updated only on an accepted click, so the window
                // counts from the last accepted click. Example: lastTime 9,500 and a click at
                // 10,000 gives 500 < 800, so the click is ignored and lastTime stays 9,500.
                if (SystemClock.elapsedRealtime() - lastTime < 800L) {
                    allowed = false
                } else {
                    lastTime = SystemClock.elapsedRealtime()
                }
                if (allowed) {
                    // The position is read at click time, so it reflects where the holder
                    // currently sits in the adapter.
                    adapter.onItemClick.onItemClicked(holder.absoluteAdapterPosition)
                }
            }

            KIND_FRAGMENT_REFRESH -> {
                val fragment = target as FilesActivityAsFragment
                val dialog = extra as Dialog
                Analytics.logEvent(fragment.getHostContext(), "files_menu_refresh")
                fragment.loadFiles(true)
                dialog.dismiss()
            }

            KIND_PDF -> {
                val bottomSheetDialog = target as BottomSheetDialog
                val activity = extra as PDFViewerUIActivity
                // The bottom sheet closes before anything else runs. When the activity has no
                // current file, no properties dialog appears.
                bottomSheetDialog.dismiss()
                try {
                    var dialog: Dialog? = null
                    val file = activity.currentFile
                    if (file != null) {
                        dialog = SingleFileProperties(activity, file)
                    }
                    dialog?.show()
                } catch (e: Exception) {
                    // Failures in building or showing the dialog are logged here and do not
                    // propagate out of onClick.
                    Log.e("PDFViewerActivity", "setClickListeners: ", e)
                }
            }

            KIND_SETTINGS -> {
                val toggle = target as Ref.ObjectRef<PreferenceStore?>
                val fragment = extra as SettingsFragment
                // The store is read from the Ref at click time, so it may be assigned after this
                // listener was created. If it is still null, the click does nothing.
                val tinyDB = toggle.element
                if (tinyDB != null) {
                    val context = fragment.fragmentContext
                    if (context != null) {
                        Analytics.logEvent(context, "settings_video_player_toggle")
                    }
                    // Flips the stored flag, which defaults to true, so the first toggle yields
                    // false. The switch is updated before the new value is written.
                    val enabled = !tinyDB.getBoolean("video_player_enabled", true)
                    fragment.binding.videoPlayerSwitch.isChecked = enabled
                    tinyDB.putBoolean("video_player_enabled", enabled)
                }
            }

        }
    }

    companion object {
        /**
         * Only 0..5 are handled.
         */
        private const val KIND_AUDIO_ACTION = 0
        private const val KIND_FILES_ACTION = 1
        private const val KIND_FRAGMENT_REFRESH = 2
        private const val KIND_MORE = 3
        private const val KIND_PDF = 4
        private const val KIND_SETTINGS = 5
    }
}

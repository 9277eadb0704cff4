/*
 * Routes a view click to one of four actions picked by the integer kind, with target and extra
 * cast to that action's types at click time. The actions are refreshing the files screen, opening
 * a sort dialog for media screens, broadcasting a previous-track request, and navigating through a
 * path bar segment. For a path segment, the clicked position is turned into a path from the
 * adapter's segments and handed to the adapter's onPathClick callback. The root segment is the
 * exception and may instead start PathListCoroutine on the IO dispatcher.
 */
package app.listeners

import android.content.Intent
import android.util.Log
import android.view.View
import app.dialogs.SortDialog
import app.extensions.Analytics
import app.extensions.PreferenceStore
import app.extensions.isInternalStoragePath
import app.home.SortDismissListener
import com.example.hazelfilemanager.ui.audioplayer.AudioPlayerActivity
import com.example.hazelfilemanager.ui.files.FilesActivity
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import app.pathlist.PathListAdapter
import app.pathlist.PathListCoroutine
import android.app.Dialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click handlers for the audio player, the files and media menus and the path
 * bar, chosen by [kind]; any unknown kind does nothing.
 */
class MenuClickListener(
    val kind: Int,
    val target: Any?,
    val extra: Any?,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            KIND_FILES_MENU -> {
                val activity = target as FilesActivity
                val dialog = extra as Dialog
                Analytics.logEvent(activity, "files_menu_refresh")
                activity.refreshFiles()
                dialog.dismiss()
            }

            KIND_MEDIA_MENU -> {
                val activity = target as BaseMediaActivity
                val dialog = extra as Dialog
                val sortDialog: Dialog = SortDialog(activity, activity)
                // The dismiss listener is attached before show(), so closing the sort dialog
                // always reaches SortDismissListener.
                sortDialog.setOnDismissListener(SortDismissListener(activity, 2))
                sortDialog.show()
                Analytics.logEvent(activity, "files_menu_sortby")
                dialog.dismiss()
            }

            KIND_AUDIO_MENU -> {
                val tinyDB = target as PreferenceStore
                val activity = extra as AudioPlayerActivity
                // Modes 0, 1 and 2 all broadcast notification.PREVIOUS, and any other stored value
                // sends nothing.
                when (tinyDB.preferences.getInt("repeat_mode", 0)) {
                    0 -> activity.sendBroadcast(Intent("notification.PREVIOUS"))
                    1 -> activity.sendBroadcast(Intent("notification.PREVIOUS"))
                    2 -> activity.sendBroadcast(Intent("notification.PREVIOUS"))
                }
            }

            KIND_PATH_SEGMENT -> {
                val holder = target as PathListAdapter.ViewHolder
                val adapter = extra as PathListAdapter
                val position = holder.absoluteAdapterPosition
                Log.i("PathListAdapter2", "bind:full path list: " + adapter.pathSegments)
                // Join the segments after the root up to the clicked one.
                var path = ""
                // Segment 0 is the root and is left out. Segments 1 through the clicked position
                // are joined with "/" between them. Example: segments [root, emulated, 0, Music]
                // clicked at 2 give "emulated/0".
                if (1 <= position) {
                    var i = 1
                    while (true) {
                        Log.i("PathListAdapter2", "bind: " + adapter.pathSegments[i].toString())
                        path += adapter.pathSegments[i].toString()
                        if (i != position) {
                            path += "/"
                        }
                        if (i == position) {
                            break
                        }
                        i++
                    }
                }
                val onPathClick = adapter.onPathClick
                // The root click branches on the current path. Internal storage starts
                // PathListCoroutine on the IO dispatcher with the clicked view; any other path
                // goes to "/0".
                if (position == 0) {
                    if (isInternalStoragePath(adapter.currentPath)) {
                        CoroutineScope(Dispatchers.IO).launch { PathListCoroutine(v, adapter).invoke() }
                    } else {
                        onPathClick.invoke("/0")
                    }
                } else {
                    // A leading slash is added to the joined path, so position 2 in the example
                    // above navigates to "/emulated/0".
                    onPathClick.invoke("/$path")
                }
            }

        }
    }

    companion object {
        /**
         * Only 0..3 are handled.
         */
        private const val KIND_AUDIO_MENU = 0
        private const val KIND_FILES_MENU = 1
        private const val KIND_MEDIA_MENU = 2
        private const val KIND_PATH_SEGMENT = 3
    }
}

/*
 * Turns a tap into either an app action or a change of the playing song. The private constructor
 * stores the adapter untyped, and the public constructors fix which kind goes with which adapter
 * type. onClick casts the adapter by kind, so kind 1 must come with an AppsAdapter and any other
 * value with an AudioQueueAdapter.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import app.browse.AppsAdapter
import app.extensions.AppState
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.services.AudioPlayerService
import filelist.AudioQueueAdapter

/**
 * A tap on a list item; [kind] says which list:
 * - 1: a cell of the installed-apps grid. Outside selection mode it opens the app, inside it
 *   toggles the app's selection and tells the screen.
 * - 0: a song of the player's queue: the player goes on with that song.
 */
class ItemClickListener private constructor(
    private val adapter: Any,
    private val file: FileData?,
    private val position: Int,
    private val holder: AppsAdapter.AppViewHolder?,
    private val kind: Int
) : View.OnClickListener {

    /**
     * position is captured here and used at tap time to index apps.list.
     */
    constructor(adapter: AppsAdapter, position: Int, holder: AppsAdapter.AppViewHolder, kind: Int = 1) :
        this(adapter, null, position, holder, kind)

    constructor(adapter: AudioQueueAdapter, file: FileData, position: Int) : this(adapter, file, position, null, 0)

    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                val apps = adapter as AppsAdapter
                val app = apps.list[position]
                if (!AppState.isSelectionMode) {
                    if (AppState.isClickEnabled()) apps.onItemClick.onItemClicked(app)
                } else {
                    app.isSelected = !app.isSelected
                    // The box is set straight away, so the tick shows without a rebind.
                    holder?.binding?.checkBox?.isChecked = app.isSelected
                    apps.onItemClick.onSelectionChanged(position)
                }
            }

            else -> {
                val queue = adapter as AudioQueueAdapter
                // The highlight moves first, and the whole queue is redrawn so the old row loses
                // it.
                queue.selectedIndex = position
                queue.notifyDataSetChanged()
                // Set before the broadcast, so any receiver of SongChange reads the new index.
                AudioPlayerService.currentIndex = position
                // setPackage limits delivery to receivers in this app's own package.
                queue.context.sendBroadcast(Intent("notification.SongChange").setPackage(queue.context.packageName))
            }
        }
    }
}

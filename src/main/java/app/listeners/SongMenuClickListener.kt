/*
 * Handles the audio player's song popup menu by acting on the song at
 * AudioPlayerService.currentIndex.
 */
package app.listeners

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import app.dialogs.SingleFileProperties
import app.extensions.ToastUtils
import com.example.hazelfilemanager.services.AudioPlayerService
import com.example.hazelfilemanager.ui.audioplayer.AudioPlayerActivity
import filemanager.files.fileexplorer.R
import java.io.File

/** The song menu of the audio player: share the playing song, or show its properties. */
class SongMenuClickListener(private val activity: AudioPlayerActivity) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // If there is no song at currentIndex (empty list or index out of range), the click is
        // consumed with no action.
        val song = AudioPlayerService.audioList.getOrNull(AudioPlayerService.currentIndex) ?: return true
        when (item.itemId) {
            R.id.song_share -> ToastUtils.shareFile(activity, File(song.path))
            R.id.song_properties -> SingleFileProperties(activity, File(song.path)).show()
        }
        // True marks the click as handled, including for unknown item IDs.
        return true
    }
}

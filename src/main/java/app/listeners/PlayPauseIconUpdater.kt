/*
 * Swaps the play/pause button image to match the playing flag, showing the pause icon while
 * playing and the play icon otherwise.
 */
package app.listeners

import com.example.hazelfilemanager.ui.audioplayer.AudioPlayerActivity
import filemanager.files.fileexplorer.R

/** Observes isPlaying and updates the play/pause icon. */
class PlayPauseIconUpdater(
    private val activity: AudioPlayerActivity,
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        activity.binding.playPauseButton.setImageResource(
            if (p1) R.drawable.ic_pause else R.drawable.ic_play,
        )
    }
}

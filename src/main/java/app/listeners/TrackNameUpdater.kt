package app.listeners

import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.services.AudioPlayerService
import com.example.hazelfilemanager.ui.audioplayer.AudioPlayerActivity

/** Observes the current media item, shows its name and stores its index. */
class TrackNameUpdater(
    private val activity: AudioPlayerActivity,
) : (FileData?) -> Unit {
    override fun invoke(p1: FileData?) {
        // A null item is ignored and the previous title stays. With no player, the stored index
        // falls back to 0.
        if (p1 != null) {
            activity.binding.songTitle.text = p1.name
            AudioPlayerService.currentIndex =
                AudioPlayerService.player?.currentMediaItemIndex ?: 0
        }
    }
}

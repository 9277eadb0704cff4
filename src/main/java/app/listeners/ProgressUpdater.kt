package app.listeners

import com.example.hazelfilemanager.ui.audioplayer.AudioPlayerActivity

/** Observes the current progress and updates the seekbar. */
class ProgressUpdater(
    private val activity: AudioPlayerActivity,
) : (Long?) -> Unit {
    override fun invoke(p1: Long?) {
        if (p1 != null) {
            // Milliseconds, the same unit as the max set by DurationFormatter; null values are
            // ignored.
            activity.binding.seekBar.progress = p1.toInt()
        }
    }
}

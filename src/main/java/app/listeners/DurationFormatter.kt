/*
 * Formats a millisecond duration as the audio player's total time and sets it as the seek bar
 * maximum, so seek bar progress and this label share one scale.
 */
package app.listeners

import com.example.hazelfilemanager.ui.audioplayer.AudioPlayerActivity
import java.util.Formatter
import java.util.Locale

/** Observes the total duration, sets the seekbar range and shows it formatted. */
class DurationFormatter(
    private val activity: AudioPlayerActivity,
) : (Long?) -> Unit {
    override fun invoke(p1: Long?) {
        if (p1 != null) {
            val duration = p1.toInt()
            activity.binding.seekBar.max = duration
            val builder = StringBuilder()
            val formatter = Formatter(builder, Locale.US)
            // Example: 3,725,000 ms gives 3725 s, which is 1 h, 2 min and 5 s, shown as 1:02:05.
            // 125,000 ms has no hours and shows as 02:05.
            val totalSeconds = duration / 1000
            val seconds = totalSeconds % 60
            val minutes = totalSeconds / 60 % 60
            val hours = totalSeconds / 3600
            builder.setLength(0)
            val text = if (hours > 0) {
                formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
            } else {
                formatter.format("%02d:%02d", minutes, seconds).toString()
            }
            activity.binding.totalDuration.text = text
        }
    }
}

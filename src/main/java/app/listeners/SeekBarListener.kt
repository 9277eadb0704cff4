/*
 * Keeps the current-time label in step with the seek bar and sends the player a seek request only
 * when the user lets go.
 */
package app.listeners

import android.content.Intent
import android.util.Log
import android.widget.SeekBar
import com.example.hazelfilemanager.ui.audioplayer.AudioPlayerActivity

/** Shows the seek position while dragging and asks the player to seek on release. */
class SeekBarListener(
    private val activity: AudioPlayerActivity,
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        try {
            // Progress is in milliseconds, matching the maximum set from the duration, so it is
            // divided by 1000 to get seconds for formatTime.
            activity.binding.currentTime.text =
                AudioPlayerActivity.formatTime(progress / 1000)
        } catch (e: Exception) {
            Log.e("AudioPlayerActivity", "onProgressChanged: ", e)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // The position in milliseconds travels in an extra keyed by the same string as the action.
        val intent = Intent("notification.SeekTo")
        intent.putExtra("notification.SeekTo", seekBar.progress)
        activity.sendBroadcast(intent)
    }
}

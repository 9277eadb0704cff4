/*
 * Runs once per timer tick on the timer's thread. Each tick updates the shared state, saves the
 * remaining seconds and a wall-clock timestamp, then posts the formatted text to the UI thread,
 * because views may only be touched there.
 */
package y4

import app.extensions.PreferenceStore
import com.example.hazelfilemanager.ui.inapp.InAppPurchaseActivity
import filemanager.files.fileexplorer.R
import gd.CountdownState
import java.util.Locale
import java.util.TimerTask

/**
 * One second of the paywall's offer countdown: counts [state] down (back to 24 hours after 0),
 * saves it with the time of saving, as startCountdown reads them, and shows it as hh:mm:ss.
 */
class CountdownTask(
    private val state: CountdownState,
    private val activity: InAppPurchaseActivity,
    private val prefs: PreferenceStore
) : TimerTask() {
    override fun run() {
        // At 0 the next tick restarts at 86400 seconds, so the value never goes negative.
        state.remainingSeconds = if (state.remainingSeconds > 0) state.remainingSeconds - 1 else DAY_SECONDS
        prefs.putLong("remaining_time", state.remainingSeconds)
        prefs.putLong("current_saved_time", System.currentTimeMillis())
        val seconds = state.remainingSeconds
        // Example: 3725 seconds gives 3725/3600 = 1 hour, 3725/60%60 = 2 minutes and 3725%60 = 5
        // seconds, shown as 01:02:05.
        val text = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        activity.runOnUiThread {
            activity.binding.tvTimer.text = activity.getString(R.string.offer_ends_in, text)
        }
    }

    private companion object {
        const val DAY_SECONDS = 24 * 60 * 60L
    }
}

/*
 * A Runnable posted to run later. It returns at once if the paywall is already finishing.
 * Otherwise it cancels the countdown timer, opens MainActivity and finishes the paywall.
 */
package y4

import android.content.Intent
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.ui.inapp.InAppPurchaseActivity

/**
 * Leaves the paywall for MainActivity: kind 0 after back while waiting for an ad (no ad is
 * shown, so the wait ends here), kind 1 after a purchase went through.
 */
class DelayedNavigation(private val activity: InAppPurchaseActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        // Only kind 0 clears the ad-wait flag.
        if (kind == 0) activity.waitingForAd = false
        activity.countdownTimer?.cancel()
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()
    }
}

/*
 * Starts the exit-ad flow on activity resumes once ad initialization has finished. Each resume
 * launches a main-thread coroutine that suspends on awaitInit before it checks MineNor.isEnabled.
 */
package minenor

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zipoapps.premiumhelper.PremiumHelper
import com.zipoapps.premiumhelper.util.ActivityLifecycleAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ActivityResumeCallback(val mineNor: MineNor) : ActivityLifecycleAdapter() {

    override fun onActivityResumed(activity: Activity) {
        CoroutineScope(Dispatchers.Main).launch {
            mineNor.adsManager.awaitInit()
            val application = mineNor.application
            if (MineNor.isEnabled()) {
                // Only the configured main activity triggers setup, which unregisters this
                // callback and clears it so the setup does not repeat; other activities leave the
                // callback registered.
                if (activity::class.java == PremiumHelper.getInstance().config.appConfig.mainActivityClass) {
                    application.unregisterActivityLifecycleCallbacks(mineNor.callback)
                    mineNor.callback = null
                    // launchWhenResumed holds the exit-ad loading until the activity is resumed
                    // and suspends it while it is not.
                    if (activity is LifecycleOwner) activity.lifecycleScope.launchWhenResumed {
                        LoadExitAdCoroutine(mineNor, activity, false).run()
                    }
                }
            } else {
                application.unregisterActivityLifecycleCallbacks(mineNor.callback)
            }
        }
    }

}

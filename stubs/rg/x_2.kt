/*
 * Stand-in for the PremiumHelper SDK's purchase flow of the relaunch offer (see
 * stubs/com/zipoapps/premiumhelper/PremiumHelper.kt): nothing is bought; it logs only.
 */
package rg

import android.app.Activity
import android.util.Log
import kotlinx.coroutines.CoroutineScope

class x_2(private val activity: Activity, private val offer: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.i("PremiumHelper", "purchase not available in ${activity.javaClass.simpleName}")
    }
}

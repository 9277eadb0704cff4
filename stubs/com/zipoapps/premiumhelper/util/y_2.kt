/*
 * Stand-in for the PremiumHelper SDK's "rated" follow-up (see stubs/com/zipoapps/premiumhelper/PremiumHelper.kt):
 * it would open the store page; here it only logs.
 */
package com.zipoapps.premiumhelper.util

import android.app.Activity
import android.util.Log
import kotlinx.coroutines.CoroutineScope

class y_2(private val activity: Activity, private val source: Any?, private val fromRateSource: Boolean) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.i("PremiumHelper", "store page for ${activity.packageName} (from rate source: $fromRateSource)")
    }
}

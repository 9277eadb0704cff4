/* Stand-in for the PremiumHelper SDK's configuration (see stubs/com/zipoapps/premiumhelper/PremiumHelper.kt). */
package com.zipoapps.premiumhelper.configuration.appconfig

import android.os.Bundle
import config.PhConfig
import rate.RateDialogStyle

class PremiumHelperConfiguration(
    val mainActivityClass: Class<*>,
    val introActivityClass: Class<*>?,
    val pushMessageListener: Any?,
    val startLikeProActivityLayout: IntArray?,
    val startLikeProLayouts: IntArray,
    val startLikeProTextNoTrial: Any?,
    val startLikeProTextTrial: Any?,
    val relaunchPremiumLayouts: IntArray,
    val relaunchOneTimeLayouts: IntArray,
    val isDebugMode: Boolean,
    val adManagerTestAds: Boolean,
    val layoutsOptional: Boolean,
    val rateDialogStyle: RateDialogStyle?,
    val adManagerExtras: Bundle,
    val parameters: Map<String, String>
) {
    /** The builder: parameters in [b], main activity in [i], layouts in [d], [g] and [h]. */
    class a_2(@Suppress("UNUSED_PARAMETER") flags: Int) {
        @JvmField var b = HashMap<String, String>()
        @JvmField var c: IntArray? = null
        @JvmField var d = IntArray(0)
        @JvmField var g = IntArray(0)
        @JvmField var h = IntArray(0)
        @JvmField var i: Class<*>? = null
        @JvmField var k = false
        @JvmField var l = false
        @JvmField var m: RateDialogStyle? = null
        @JvmField var n = Bundle()

        fun a(param: PhConfig, value: String) = apply { b[param.key] = value }
        fun a(param: PhConfig, value: Long) = apply { b[param.key] = value.toString() }
        fun a(param: PhConfig, value: Boolean) = apply { b[param.key] = value.toString() }
        fun a(param: PhConfig, value: PhConfig.SessionType) = apply { b[param.key] = value.name }
    }
}

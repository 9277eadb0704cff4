/*
 * Stand-in: PremiumHelper's "share my app" helper under its shrunk name (see
 * stubs/sg/AppShareHelper.kt).
 */
package sg

import android.app.Activity

class a_2 {
    companion object {
        @JvmStatic
        fun a(activity: Activity) = AppShareHelper.share(activity)
    }
}

/*
 * Stand-in: PremiumHelper's "contact support" helper under its shrunk name (see
 * stubs/com/zipoapps/premiumhelper/PremiumHelper.kt).
 */
package com.zipoapps.premiumhelper.util

import android.app.Activity
import com.zipoapps.premiumhelper.PhLinks

class g_2 {
    companion object {
        /** A mail to [email], or to [vipEmail] for a premium user. */
        @JvmStatic
        fun d(activity: Activity, email: String, vipEmail: String) = PhLinks.sendEmail(activity, email, vipEmail)
    }
}

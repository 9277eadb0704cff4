/*
 * Stand-in: PremiumHelper's public facade under its shrunk name (see
 * stubs/com/zipoapps/premiumhelper/PremiumHelper.kt). a() is the helper; a_2.a(activity) writes
 * to the configured support address.
 */
package com.zipoapps.premiumhelper

import android.app.Activity
import config.PhConfig

class d_2 {
    class a_2 {
        companion object {
            /** Contact support: a mail to the configured support address. */
            @JvmStatic
            fun a(activity: Activity) {
                val parameters = PremiumHelper.getInstance().configuration.parameters
                PhLinks.sendEmail(activity, parameters[PhConfig.SUPPORT_EMAIL.key], parameters[PhConfig.SUPPORT_EMAIL_VIP.key])
            }
        }
    }

    companion object {
        @JvmStatic
        fun a(): PremiumHelper = PremiumHelper.getInstance()
    }
}

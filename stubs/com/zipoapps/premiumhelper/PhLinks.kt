/*
 * Stand-in for the PremiumHelper SDK's links and support mail (see
 * stubs/com/zipoapps/premiumhelper/PremiumHelper.kt): opens the configured privacy / terms page
 * and writes to the configured support address.
 */
package com.zipoapps.premiumhelper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import config.PhConfig

internal object PhLinks {
    /** Opens the page at the configured [param] (PRIVACY_URL or TERMS_URL). */
    fun openPage(activity: Activity, param: PhConfig) {
        val url = PremiumHelper.getInstance().configuration.parameters[param.key] ?: return
        start(activity, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** Starts a mail to [email] (to [vipEmail] for a premium user). */
    fun sendEmail(activity: Activity, email: String?, vipEmail: String?) {
        val premium = PremiumHelper.E?.isPremium == true
        val address = (if (premium && !vipEmail.isNullOrEmpty()) vipEmail else email) ?: return
        start(activity, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")))
    }

    private fun start(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            Log.w("PremiumHelper", "no app for ${intent.data}", e)
        }
    }
}

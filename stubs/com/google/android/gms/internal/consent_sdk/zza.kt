/*
 * Stand-in for the ad consent SDK (Google User Messaging Platform, not served): its consent
 * information and privacy-options form under the shrunk names the app calls. No ad SDK runs in
 * this app, so there is no form to show: the listener is told the form closed without an error.
 */
package com.google.android.gms.internal.consent_sdk

import android.app.Activity

class zza private constructor() {
    /** The privacy-options form. */
    class Form {
        fun zze(activity: Activity, listener: bb.b_2.a_2) = listener.a(null)
    }

    fun zzc() = Form()

    companion object {
        @JvmStatic
        fun zza(activity: Activity) = zza()
    }
}

/*
 * Stand-in for the PremiumHelper SDK (premium, ads, rating and relaunch offers), which no
 * reachable registry serves. Only the members the app calls, under the names it calls them.
 * Premium is always false unless a test's own call sets it.
 */
package com.zipoapps.premiumhelper

import android.app.Application
import android.util.Log
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import offers.Offer

class PremiumHelper(val application: Application, val configuration: PremiumHelperConfiguration) {

    /** Configuration as the app reads it back. */
    class Config(val configuration: PremiumHelperConfiguration) {
        class DebugOverrides(val values: MutableMap<String, String> = HashMap())

        val debugOverrides = DebugOverrides()

        fun isDebugMode() = false
    }

    /** The offers the app registered, by SKU. */
    class Offers(val j: MutableMap<String, Offer> = HashMap())

    class Logger {
        fun c(message: String) = Log.w("PremiumHelper", message)
    }

    @JvmField
    val i = Config(configuration)

    @JvmField
    val r = Offers()

    private val logger = Logger()

    fun f() = logger

    /** Whether the user has paid. */
    var isPremium = false

    /** Lets the next return to the app pass without an app-open ad; no ad shows here. */
    fun h() {}

    /** Records the answers of the rate dialog. */
    class RateAnswers {
        fun m(answer: String) = Log.i("PremiumHelper", "rate answer: $answer")
    }

    @JvmField
    val h = RateAnswers()

    /** The SDK's event log. */
    class Events {
        fun r(event: String) = Log.i("PremiumHelper", "event: $event")

        /** An offer was chosen from [source]. */
        fun m(source: String, sku: String) = Log.i("PremiumHelper", "offer $sku from $source")
    }

    @JvmField
    val j = Events()

    /** The terms page, from a screen that is a fragment. */
    fun q(fragment: androidx.fragment.app.Fragment) = q(fragment.requireActivity())

    /** The privacy page, from a screen that is a fragment. */
    fun p(fragment: androidx.fragment.app.Fragment) = p(fragment.requireActivity())

    class Lookup {
        fun a(): PremiumHelper = getInstance()
    }

    /** The rate dialog (settings page's "rate us"); no store review is reached, it logs only. */
    class RateHelper {
        fun f(fragmentManager: androidx.fragment.app.FragmentManager, theme: Int, source: String?, onDone: Any?) =
            Log.i("PremiumHelper", "rate dialog requested")
    }

    @JvmField
    val o = RateHelper()

    /** Opens the configured privacy policy page. */
    fun p(activity: android.app.Activity) = PhLinks.openPage(activity, config.PhConfig.PRIVACY_URL)

    /** Opens the configured terms page. */
    fun q(activity: android.app.Activity) = PhLinks.openPage(activity, config.PhConfig.TERMS_URL)

    class a_2 {
        companion object {
            @JvmStatic
            fun a(): PremiumHelper = getInstance()
        }
    }

    companion object {
        /** Reaches the instance (a()); also the lock for creating it. */
        @JvmField
        val C = Lookup()

        @JvmField
        var E: PremiumHelper? = null

        /** Registers [helper] as the instance. */
        @JvmStatic
        fun e(helper: PremiumHelper) {
            E = helper
        }

        @JvmStatic
        fun a(): PremiumHelper = getInstance()

        @JvmStatic
        fun getInstance(): PremiumHelper = E ?: throw IllegalStateException("PremiumHelper is not initialized")
    }
}

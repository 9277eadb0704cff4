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

    class a_2 {
        companion object {
            @JvmStatic
            fun a(): PremiumHelper = getInstance()
        }
    }

    companion object {
        /** Lock for creating the one instance. */
        @JvmField
        val C = Any()

        @JvmField
        var E: PremiumHelper? = null

        /** Registers [helper] as the instance. */
        @JvmStatic
        fun e(helper: PremiumHelper) {
            E = helper
        }

        @JvmStatic
        fun getInstance(): PremiumHelper = E ?: throw IllegalStateException("PremiumHelper is not initialized")
    }
}

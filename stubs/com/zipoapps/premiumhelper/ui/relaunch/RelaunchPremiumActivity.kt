/*
 * Stand-in for the PremiumHelper SDK's relaunch offer screen (see stubs/com/zipoapps/premiumhelper/PremiumHelper.kt):
 * there is no offer to buy ([k] stays null), so it closes at once.
 */
package com.zipoapps.premiumhelper.ui.relaunch

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zipoapps.premiumhelper.PremiumHelper

class RelaunchPremiumActivity : AppCompatActivity() {
    /** The offer shown; none without a store. */
    class Offer(private val sku: String) {
        fun a() = sku
    }

    @JvmField
    var k: Offer? = null

    val premiumHelper: PremiumHelper get() = PremiumHelper.getInstance()

    /** Where the offer was opened from. */
    val source: String get() = intent.getStringExtra("source") ?: "relaunch"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}

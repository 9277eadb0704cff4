/*
 * Stand-in for the PremiumHelper SDK's "start like pro" offer screen (see
 * stubs/com/zipoapps/premiumhelper/PremiumHelper.kt): nothing is sold, so it just closes.
 */
package com.zipoapps.premiumhelper.ui.startlikepro

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class StartLikeProActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Q()
    }

    /** Leaves the offer without buying. */
    fun Q() = finish()
}

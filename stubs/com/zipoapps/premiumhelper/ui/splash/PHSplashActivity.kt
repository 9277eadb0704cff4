/*
 * Stand-in for the PremiumHelper SDK's splash screen (see stubs/com/zipoapps/premiumhelper/PremiumHelper.kt):
 * on create it runs S(...) with the start-up result and then T(); R(intent) starts the given screen.
 */
package com.zipoapps.premiumhelper.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zipoapps.premiumhelper.util.u_2

open class PHSplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        S(u_2(Unit))
        T()
    }

    /** The SDK finished starting. */
    open fun S(result: u_2<Unit>) {}

    /** Goes on to the app's first screen. */
    open fun T() {}

    fun R(intent: Intent) {
        startActivity(intent)
        finish()
    }
}

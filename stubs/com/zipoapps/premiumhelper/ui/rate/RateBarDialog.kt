/*
 * Stand-in for the PremiumHelper SDK's rate dialog (see stubs/com/zipoapps/premiumhelper/PremiumHelper.kt):
 * a plain dialog fragment that records the answer and closes; no store page is opened.
 */
package com.zipoapps.premiumhelper.ui.rate

import android.util.Log
import androidx.fragment.app.DialogFragment

class RateBarDialog : DialogFragment() {
    /** The user gave an answer. */
    @JvmField
    var d = false

    /** Records [stars] given from [source]. */
    fun g(stars: Int, source: String) = Log.i("RateBarDialog", "$stars stars from $source")
}

/*
 * Stand-in for the PremiumHelper SDK's premium offering / rating screens (see
 * stubs/com/zipoapps/premiumhelper/PremiumHelper.kt). Nothing is sold: it logs the request only.
 */
package rating

import android.app.Activity
import android.util.Log

object RatingHelper {
    /** Would show the premium offering from [source]. */
    @JvmStatic
    fun show(activity: Activity, source: String, theme: Int) {
        Log.i("RatingHelper", "premium offering requested from $source")
    }

    @JvmStatic
    fun showRatingDialog(activity: Activity, source: String, theme: Int) = show(activity, source, theme)
}

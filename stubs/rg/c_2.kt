/*
 * Stand-in: PremiumHelper's premium offering under its shrunk name (see
 * stubs/com/zipoapps/premiumhelper/PremiumHelper.kt and stubs/rating/RatingHelper.kt).
 */
package rg

import android.app.Activity
import rating.RatingHelper

class c_2 {
    class a_2 {
        companion object {
            /** Would show the premium offering from [source]; nothing is sold here. */
            @JvmStatic
            fun a(activity: Activity, source: String, theme: Int) = RatingHelper.show(activity, source, theme)
        }
    }
}

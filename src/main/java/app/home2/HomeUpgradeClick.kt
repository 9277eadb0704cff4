/*
 * On click, gets the hosting activity, calls e_2.C.a(), then opens RatingHelper with the
 * "home_screen" tag and -1.
 */
package app.home2

import android.view.View
import com.example.hazelfilemanager.ui.home.HomeFragment
import com.zipoapps.premiumhelper.e_2
import rating.RatingHelper

class HomeUpgradeClick(private val fragment: HomeFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // requireActivity throws if the fragment is not attached.
        val activity = fragment.requireActivity()
        e_2.C.a()
        RatingHelper.show(activity, "home_screen", -1)
    }
}

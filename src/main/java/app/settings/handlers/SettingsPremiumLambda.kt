/*
 * On a click, ignores the view and shows the rating dialog from the fragment's activity with the
 * source tag settings_screen and -1.
 */
package app.settings.handlers

import android.view.View
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import com.zipoapps.premiumhelper.PremiumHelper
import kotlin.jvm.internal.Lambda
import rating.RatingHelper

class SettingsPremiumLambda(private val fragment: SettingsFragment) :
    Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(p1: View) {
        val activity = fragment.requireActivity()
        // The instance is fetched and discarded before the dialog call.
        PremiumHelper.getInstance()
        RatingHelper.showRatingDialog(activity, "settings_screen", -1)
    }
}

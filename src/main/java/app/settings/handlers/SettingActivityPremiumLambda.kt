/*
 * Wraps a click as a one-argument lambda that ignores the view and passes the host activity to
 * d_2.a_2.a.
 */
package app.settings.handlers

import android.view.View
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import com.zipoapps.premiumhelper.d_2
import kotlin.jvm.internal.Lambda

class SettingActivityPremiumLambda(val activity: SettingsFragment) : (View) -> Unit, Lambda<Unit>(1) {
    override fun invoke(it: View) {
        d_2.a_2.a(activity.requireActivity())
    }
}

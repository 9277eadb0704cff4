/*
 * Wraps a settings-screen click as a one-argument lambda that ignores the view, calls e_2.a_2.a(),
 * then passes the host activity, "settings_screen" and -1 to rg.c_2.a_2.a.
 */
package app.settings.handlers

import android.view.View
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import com.zipoapps.premiumhelper.e_2
import kotlin.jvm.internal.Lambda

class SettingActivityAnalyticsLambda (val activity: SettingsFragment) : (View) -> Unit,
    Lambda<Unit>(1){
    override fun invoke(v: View) {
        e_2.a_2.a()
        rg.c_2.a_2.a(
            activity.requireActivity(),
            "settings_screen",
            -1
        )
    }
}

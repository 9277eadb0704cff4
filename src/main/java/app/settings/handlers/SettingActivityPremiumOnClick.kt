/*
 * Handles two settings clicks by index: 0 passes the parent fragment manager to ph.o.f, and any
 * other index calls d_2.a() and then sg.a_2.a with the host activity.
 */
package app.settings.handlers

import android.view.View
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import com.zipoapps.premiumhelper.d_2
import com.zipoapps.premiumhelper.e_2

class SettingActivityPremiumOnClick(val index: Int, val activity: SettingsFragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                // actionInProgress is set before the call, so further taps are ignored while it
                // stays true; this handler never resets it.
                if (!activity.actionInProgress) {
                    activity.actionInProgress = true
                    val supportFragmentManager = activity.parentFragmentManager
                    val fragmentManager = supportFragmentManager

                    val ph = e_2.a_2.a()

                    ph.o.f(fragmentManager, -1, null, null)
                }

            }

             else -> {
                 d_2.a()
                 sg.a_2.a(activity.requireActivity())
            }
        }
    }
}

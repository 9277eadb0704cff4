/*
 * On a click, ignores the view and passes the fragment's host activity to d_2.a_2.a;
 * requireActivity throws if the fragment is detached.
 */
package app.settings.handlers

import android.view.View
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import com.zipoapps.premiumhelper.d_2
import kotlin.jvm.internal.Lambda

class SettingsActionLambda(
    private val fragment: SettingsFragment
) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(p1: View) {
        val activity = fragment.requireActivity()
        d_2.a_2.a(activity)
    }
}

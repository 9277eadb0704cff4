/*
 * Flips one of two boolean preferences by index: 0 toggles "enable_recycle_bin" and any other
 * index toggles "audio_player_enabled", both defaulting to true when unset. Each branch logs an
 * analytics event, sets the matching switch to the inverted stored value and writes that value
 * back. The Ref must hold a non-null PreferenceStore when the click fires, or the !! throws.
 */
package app.settings.handlers

import android.view.View
import app.extensions.Analytics
import app.extensions.PreferenceStore
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import kotlin.jvm.internal.Ref

class SettingActivityRecycleBinToggle(val tinyDB: Ref.ObjectRef<*>, val activity: SettingsFragment, val index: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                val tinyDB = tinyDB.element as PreferenceStore?
                Analytics.logEvent(activity.requireContext(), "settings_recycle_bin_toggle")
                // With no stored value the default true is read, so the first tap turns the
                // feature off: the switch is unchecked and false is saved.
                val wasEnabled = tinyDB!!.getBoolean(
                    "enable_recycle_bin", true
                )
                val enabled = !wasEnabled
                activity.binding.recycleBinSwitch.isChecked = enabled
                tinyDB.putBoolean(
                    "enable_recycle_bin", enabled
                )
            }
            else-> {
                val tinyDB = tinyDB.element as PreferenceStore?
                Analytics.logEvent(activity.requireContext(), "settings_music_player_toggle")
                val wasEnabled = tinyDB!!.getBoolean(
                    "audio_player_enabled", true
                )
                val enabled = !wasEnabled
                activity.binding.musicPlayerSwitch.isChecked = enabled
                tinyDB.putBoolean(
                    "audio_player_enabled", enabled
                )

            }

        }

    }
}

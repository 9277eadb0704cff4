/*
 * Toggles "enable_recycle_bin" for index 0 or "audio_player_enabled" for any other index, both
 * defaulting to true, using the PreferenceStore held in the shared Ref. Unlike
 * SettingActivityRecycleBinToggle, a null store makes the tap do nothing instead of throwing. A
 * null fragmentContext only skips the analytics event, while the switch and the preference still
 * change.
 */
package app.settings.handlers

import android.view.View
import app.extensions.Analytics
import app.extensions.PreferenceStore
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import kotlin.jvm.internal.Ref

class SettingsFragmentToggle(val tinyDB: Ref.ObjectRef<*>, val fragment: SettingsFragment, val index: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                val tinyDB = tinyDB.element as PreferenceStore?
                val fragmentContext = fragment.fragmentContext
                val context = fragmentContext
                if (tinyDB != null) {
                    if (context != null) {
                        Analytics.logEvent(context, "settings_recycle_bin_toggle")
                    }
                    // For example, a stored true (or no value) makes enabled false, so the switch
                    // is unchecked and false is saved.
                    val wasEnabled = tinyDB.getBoolean(
                        "enable_recycle_bin", true
                    )
                    val enabled = !wasEnabled
                    fragment.binding.recycleBinSwitch.isChecked = enabled
                    tinyDB.putBoolean(
                        "enable_recycle_bin", enabled
                    )
                }
            }
            else -> {
                // The checks match the first branch, except that the context lookup sits inside
                // the null-store check.
                val tinyDB = tinyDB.element as PreferenceStore?
                if (tinyDB != null) {
                    val fragmentContext = fragment.fragmentContext
                    val context = fragmentContext
                    if (context != null) {
                        Analytics.logEvent(context, "settings_music_player_toggle")
                    }
                    val wasEnabled = tinyDB.getBoolean(
                        "audio_player_enabled", true
                    )
                    val enabled = !wasEnabled
                    fragment.binding.musicPlayerSwitch.isChecked = enabled
                    tinyDB.putBoolean(
                        "audio_player_enabled", enabled
                    )
                }
            }
        }
    }

}

/*
 * Flips one boolean preference from the settings screen, chosen by index: 0 toggles "show_hidden"
 * (default false), and any other index toggles "image_player_enabled" (default true). Each branch
 * takes the PreferenceStore from the shared Ref at click time, logs an analytics event, sets the
 * matching switch and saves the inverted value. The Ref must hold a non-null store by then, or the
 * !! throws.
 */
package app.settings.handlers

import android.view.View
import app.extensions.Analytics
import app.extensions.PreferenceStore
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import kotlin.jvm.internal.Ref

class SettingActivityHiddenFilesToggle(val tinyDB: Ref.ObjectRef<*>, val activity: SettingsFragment, val index: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                val tinyDB = tinyDB.element as PreferenceStore?
                Analytics.logEvent(activity.requireContext(), "settings_show_hidden_files_toggle")
                // The new state comes from storage, not from the switch: a stored false, or no
                // value at all, gives true for both the switch and the saved preference.
                val wasEnabled = tinyDB!!.getBoolean(
                    "show_hidden", false
                )
                val enabled = !wasEnabled
                // Only the hidden-files toggle sets MainActivity.recentRefreshPending. The image viewer
                // toggle leaves it alone.
                MainActivity.recentRefreshPending = true
                activity.binding.hiddenFilesSwitch.isChecked = enabled
                tinyDB.putBoolean(
                    "show_hidden", enabled
                )
            }
            else-> {
                val tinyDB = tinyDB.element as PreferenceStore?
                Analytics.logEvent(activity.requireContext(), "settings_image_viewer_toggle")
                val wasEnabled = tinyDB!!.getBoolean(
                    "image_player_enabled", true
                )
                val enabled = !wasEnabled
                 activity.binding.imageViewerSwitch.isChecked = enabled
                tinyDB.putBoolean(
                    "image_player_enabled", enabled
                )

            }


        }
    }
}

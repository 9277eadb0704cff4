package app.settings.handlers

import android.view.View
import app.extensions.Analytics
import app.extensions.PreferenceStore
import com.example.hazelfilemanager.HomeActivity
import com.example.hazelfilemanager.ui.settings.SettingActivity
import kotlin.jvm.internal.Ref

/**
 * Index 0 toggles hidden files; any other index toggles the image viewer.
 */
class SettingActivityHiddenFilesToggle(val tinyDB: Ref.ObjectRef<*>, val activity: SettingActivity, val index: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                // The !! below throws if the Ref holds no store.
                val tinyDB = tinyDB.element as PreferenceStore?
                Analytics.logEvent(activity, "settings_show_hidden_files_toggle")
                // Hidden files default to off, while the other toggles default to on.
                val wasEnabled = tinyDB!!.getBoolean(
                    "show_hidden", false
                )
                val enabled = !wasEnabled
                // Only the hidden-files toggle sets HomeActivity.refreshRecent. The image viewer
                // toggle leaves it alone.
                HomeActivity.refreshRecent = true
                activity.getBinding().hiddenFilesSwitch.isChecked = enabled
                tinyDB.putBoolean(
                    "show_hidden", enabled
                )
            }
            else-> {
                val tinyDB = tinyDB.element as PreferenceStore?
                Analytics.logEvent(activity, "settings_image_viewer_toggle")
                val wasEnabled = tinyDB!!.getBoolean(
                    "image_player_enabled", true
                )
                val enabled = !wasEnabled
                 activity.getBinding().imageViewerSwitch.isChecked = enabled
                tinyDB.putBoolean(
                    "image_player_enabled", enabled
                )

            }


        }
    }
}

/*
 * Flips one of two stored boolean settings on a click: toggle id 0 handles hidden files and any
 * other id handles the image viewer.
 */
package app.settings.handlers

import android.view.View
import app.extensions.Analytics
import app.extensions.PreferenceStore
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import kotlin.jvm.internal.Ref

/**
 * tinyDb is a shared reference, so a store assigned to it after construction is used; while it
 * holds null, clicks do nothing, not even logging.
 */
class SettingsToggleListener(
    private val tinyDb: Ref.ObjectRef<PreferenceStore?>,
    private val fragment: SettingsFragment,
    private val toggleId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (toggleId) {
            0 -> {
                tinyDb.element?.let {
                    fragment.fragmentContext?.let { context -> Analytics.logEvent(context, "settings_show_hidden_files_toggle") }
                    val newValue = !it.getBoolean("show_hidden", false)
                    MainActivity.recentRefreshPending = true
                    fragment.binding.hiddenFilesSwitch.isChecked = newValue
                    it.putBoolean("show_hidden", newValue)
                }
            }
            else -> {
                tinyDb.element?.let {
                    fragment.fragmentContext?.let { context -> Analytics.logEvent(context, "settings_image_viewer_toggle") }
                    // Defaults differ: a missing show_hidden reads false, so the first click turns
                    // hidden files on, while a missing image_player_enabled reads true, so the
                    // first click turns the viewer off.
                    val newValue = !it.getBoolean("image_player_enabled", true)
                    fragment.binding.imageViewerSwitch.isChecked = newValue
                    it.putBoolean("image_player_enabled", newValue)
                }
            }
        }
    }
}

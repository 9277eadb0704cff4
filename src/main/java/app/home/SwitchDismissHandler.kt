/*
 * Dismiss listener whose integer type picks the owner state to reset when a dialog closes. Type 0
 * clears the global onUpdateListener and the owner's infoDialog. Type 1 clears the recent
 * fragment's selection on the main activity, if that fragment is present. Every other type clears
 * the settings screen's activeDialog and the global isDialogShowing flag.
 */
package app.home

import android.content.DialogInterface
import com.example.hazelfilemanager.MainActivity as HomeActivity
import com.example.hazelfilemanager.ui.settings.SettingsFragment as SettingActivity
import app.extensions.AppState
import app.extensions.onUpdateListener

class SwitchDismissHandler(private val owner: BaseActivity, private val type: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when(type) {
            0 -> {
                onUpdateListener = null
                owner.infoDialog = null
            }
            1 -> {
                val activity = owner as HomeActivity
                val homeActivity = activity

                homeActivity.recentFragment?.clearSelection()
            }
            else -> {
                val activity = owner as SettingActivity
                val settingsActivity = activity
                settingsActivity.activeDialog = null
                AppState.isDialogShowing = false
            }
        }
    }
}

/*
 * Applies a theme choice by dismissing the dialog, setting the AppCompat night mode for the chosen
 * position, saving that position under "dark_mode" and asking the fragment to refresh its
 * dark-mode UI. index is the setting that was current when the dialog was built, so picking it
 * again returns early with nothing applied, saved or refreshed.
 */
package app.settings.handlers

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import app.extensions.PreferenceStore
import com.example.hazelfilemanager.ui.settings.SettingsFragment

class SettingActivityThemeDialogListener(val index: Int, val activity: SettingsFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface?, i: Int) {
        val themeLV = (d as AlertDialog).listView
        themeLV.overScrollMode = View.OVER_SCROLL_NEVER
        d.dismiss()
        // Each choice sets its own night mode; only system default follows a later system change.
        when (i) {
            0 -> {
                // For example, with index 2 and i = 0, setDefaultNightMode(1) runs and 0 is
                // stored; with index 0 and i = 0, it returns here.
                if (index == 0) return
                if (index == 1 || index == 2)
                    AppCompatDelegate.setDefaultNightMode(1)
            }
            1 -> {
                if (index == 1) return
                if (index == 0 || index == 2)
                    AppCompatDelegate.setDefaultNightMode(2)
            }
            else -> {
                if (index == 2) return
                if (index == 0 || index == 1)
                    AppCompatDelegate.setDefaultNightMode(-1)
            }
        }
        var tinyDB = PreferenceStore.instance
        if (tinyDB == null) {
            tinyDB = PreferenceStore(activity.requireContext())
            PreferenceStore.instance = tinyDB
        }
        tinyDB.putInt(
            "dark_mode", i
        )

        activity.updateDarkModeUi()
    }
}

/*
 * Handles a pick in the dark-mode dialog: it switches the app-wide night mode, saves the picked
 * index and refreshes the settings screen.
 */
package app.settings.handlers

import android.content.DialogInterface
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import app.extensions.PreferenceStore
import com.example.hazelfilemanager.ui.settings.SettingsFragment

class DarkModeDialogListener(
    private val mode: Int,
    private val fragment: SettingsFragment
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        val d = di as AlertDialog
        val lw: ListView = d.listView
        lw.overScrollMode = View.OVER_SCROLL_NEVER
        di.dismiss()
        // Index 0 means night mode off, 1 means on, and anything else means follow the system.
        // Picking the current mode returns early, so nothing is saved or refreshed, though the
        // dialog is already dismissed.
        when (i) {
            0 -> {
                if (mode == 0) return
                if (mode == 1 || mode == 2) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                }
            }
            1 -> {
                if (mode == 1) return
                if (mode == 0 || mode == 2) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                }
            }
            else -> {
                if (mode == 2) return
                if (mode == 0 || mode == 1) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                }
            }
        }

        // The saved value is the index itself: with mode 2 and a pick of 0, night mode goes off
        // and 0 is stored under dark_mode.
        fragment.mainActivity?.let { PreferenceStore.getInstance(it).putInt("dark_mode", i) }
        fragment.updateDarkModeUi()
    }
}

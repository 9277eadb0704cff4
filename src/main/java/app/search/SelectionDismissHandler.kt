/*
 * Dismiss listener that receives the settings fragment as Any and casts it back on each dismiss.
 */
package app.search

import android.content.DialogInterface
import app.extensions.AppState
import com.example.hazelfilemanager.ui.settings.SettingsFragment

/**
 * Dismiss of the settings page's pickers: kind 2 the theme picker, any other kind the large-file
 * size picker. The cached picker is dropped (the next tap builds it again with the current choice)
 * and the "dialog open" flag is cleared, so the picker opens again.
 */
class SelectionDismissHandler(private val target: Any, private val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // Throws ClassCastException if target is not a SettingsFragment.
        val fragment = target as SettingsFragment
        if (kind == 2) fragment.themeDialog = null else fragment.fileSizeDialog = null
        // Cleared for every kind, so dismissing either picker allows the next dialog to open.
        AppState.isDialogShowing = false
    }
}

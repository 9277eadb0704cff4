/*
 * Handles two settings-fragment clicks by index: 0 passes the parent fragment manager to ph.o.f,
 * guarded by actionInProgress, and any other index opens the theme picker, guarded by
 * AppState.isDialogShowing. The picker lists the same three entries as in SettingActivityOnClick,
 * but it reads the current setting from mainActivity. It sends picks to DarkModeDialogListener and
 * dismissal to DialogDismissListener with code 4.
 */
package app.settings.handlers

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.extensions.AppState
import app.extensions.getDarkModeSetting
import app.search2.DialogDismissListener
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import com.zipoapps.premiumhelper.e_2
import filemanager.files.fileexplorer.R

class SettingsFragmentOnClick(val index: Int, val fragment: SettingsFragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                // The flag is only set here, so taps are ignored while it stays true.
                if (!fragment.actionInProgress) {
                    fragment.actionInProgress = true
                    val parentFragmentManager = fragment.parentFragmentManager
                    val fragmentManager = parentFragmentManager

                    val ph = e_2.a_2.a()

                    ph.o.f(fragmentManager, -1, null, null)
                }

            }
            else -> {
                if (!AppState.isDialogShowing) {
                    AppState.isDialogShowing = true
                    val themes = arrayOf(
                        fragment.getString(R.string.light),
                        fragment.getString(R.string.dark),
                        fragment.getString(R.string.system_default)
                    )
                    // When mainActivity is null, the light entry (0) is preselected and also
                    // handed to the listener as the current setting.
                    val selectedTheme = fragment.mainActivity?.let { getDarkModeSetting(it) }?: 0
                    val builder = AlertDialog.Builder(fragment.requireContext(), R.style.SelectionDialog)
                    builder.setTitle(
                        R.string.theme
                    )
                    builder.setSingleChoiceItems(themes, selectedTheme, DarkModeDialogListener(selectedTheme, fragment))
                    builder.setOnDismissListener(DialogDismissListener(fragment, 4))
                    // The dialog is created once and cached on the fragment, so later taps reuse
                    // its original listener and preselection while the freshly configured builder
                    // goes unused.
                    if (fragment.themeDialog == null) {
                        fragment.themeDialog = builder.create()
                    }
                    if (fragment.themeDialog?.isShowing!! == false) {
                        fragment.themeDialog?.show()
                    }
                }
            }
        }
    }
}

/*
 * Routes three settings actions by index. Index 0 calls zza.zza(...).zzc().zze with the activity
 * and a SettingActivityToastListener, but only when the fragment has consentInformation; otherwise
 * the tap does nothing. Index 1 performs a back navigation through the activity's dispatcher, and
 * any other index opens the theme picker. The picker lists light, dark and system default at
 * positions 0, 1 and 2, which SettingActivityThemeDialogListener maps to night modes and saves
 * under "dark_mode".
 */
package app.settings.handlers

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.extensions.AppState
import app.extensions.getDarkModeSetting
import app.search.SelectionDismissHandler
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import com.google.android.gms.internal.consent_sdk.zza
import filemanager.files.fileexplorer.R

class SettingActivityOnClick(val index: Int, val activity: SettingsFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                if (activity.consentInformation != null) {
                    val listener = SettingActivityToastListener(activity)
                    zza.zza(activity.requireActivity()).zzc().zze(activity.requireActivity(), listener)
                }
            }

            1 -> {
                activity.requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            else -> {
                if (!AppState.isDialogShowing) {
                    AppState.isDialogShowing = true
                    val themes = arrayOf(
                        activity.getString(R.string.light),
                        activity.getString(R.string.dark),
                        activity.getString(R.string.system_default)
                    )
                    // The current setting is read once and given to the listener so it can skip an
                    // unchanged choice; because the dialog is cached, later opens keep this first
                    // value.
                    val selectedTheme = getDarkModeSetting(activity.requireContext())
                    val builder = AlertDialog.Builder(activity.requireContext(), R.style.SelectionDialog)
                    builder.setTitle(
                        R.string.theme
                    )
                    builder.setSingleChoiceItems(themes, selectedTheme, SettingActivityThemeDialogListener(selectedTheme, activity))
                    builder.setOnDismissListener(SelectionDismissHandler(activity, 2))
                    if (activity.themeDialog == null) {
                        activity.themeDialog = builder.create()
                    }
                    if (activity.themeDialog?.isShowing!! == false) {
                        activity.themeDialog?.show()
                    }
                }
            }
        }
    }
}

/*
 * Routes three settings rows by index: 0 opens LanguageActivity, 1 passes the normal and VIP
 * support addresses from resources to g_2.d, and any other index opens the large-file-size picker.
 * The picker offers 25, 100 and 500 MB and preselects the current limit. It hands picks to
 * SettingActivityFileSizeDialogListener with the same options array, so positions and stored
 * values stay aligned.
 */
package app.settings.handlers

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.extensions.AppState
import app.extensions.getFileSizeLimit
import app.search.SelectionDismissHandler
import com.example.hazelfilemanager.ui.language.LanguageActivity
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import com.zipoapps.premiumhelper.util.g_2
import filemanager.files.fileexplorer.R

class SettingActivityLanguageOnClick(val index: Int, val activity: SettingsFragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                val motive = Intent(activity.requireContext(), LanguageActivity::class.java)
                activity.startActivity(motive)
            }
            1 -> {
                val supportEmail = activity.getString(R.string.ph_support_email)
                val vipSupportEmail = activity.getString(R.string.ph_support_email_vip)
                g_2.d(activity.requireActivity(), supportEmail, vipSupportEmail)
            }
            else -> {
                // AppState.isDialogShowing is set before the dialog is built, so repeated taps do
                // nothing while it stays true; this handler only sets it and never clears it.
                if (!AppState.isDialogShowing) {
                    AppState.isDialogShowing = true
                    val options = arrayOf(
                        25,
                        100,
                        500
                    )
                    val values = arrayOf(
                        activity.getString(R.string._MB, options[0]),
                        activity.getString(R.string._MB, options[1]),
                        activity.getString(R.string._MB, options[2])
                    )
                    // If the stored limit is not 25, 100 or 500, indexOf returns -1 and the dialog
                    // opens with no item checked.
                    val selectedSize = options.indexOf(activity.requireContext().getFileSizeLimit())
                    val builder = AlertDialog.Builder(activity.requireContext(), R.style.SelectionDialog)
                    builder.setTitle(
                        R.string.large_file_size
                    )
                    builder.setSingleChoiceItems(values, selectedSize, SettingActivityFileSizeDialogListener(activity, options))
                    builder.setOnDismissListener(SelectionDismissHandler(activity, 3))
                    // The builder is configured on every tap but is only used when no dialog is
                    // cached, so the preselection and listener from the first creation stay in
                    // effect.
                    if (activity.fileSizeDialog == null) {
                        activity.fileSizeDialog = builder.create()
                    }
                    if (activity.fileSizeDialog?.isShowing!! == false) {
                        activity.fileSizeDialog?.show()
                    }
                }
            }
        }
    }
}

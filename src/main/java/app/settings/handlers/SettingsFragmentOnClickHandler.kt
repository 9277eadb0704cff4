/*
 * Handles three settings-fragment clicks by index. Index 0 passes the host activity to ph.p,
 * guarded by actionInProgress. Index 1 opens the large-file-size picker with 25, 100 and 500 MB
 * options, and any other index starts LanguageActivity from mainActivity. The picker preselects
 * the current limit, sends picks to FileSizeDialogListener with the same options array, and caches
 * the dialog on the fragment.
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
import com.zipoapps.premiumhelper.e_2
import filemanager.files.fileexplorer.R

class SettingsFragmentOnClickHandler(val index: Int, val fragment: SettingsFragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                // actionInProgress is only set here, so further taps are ignored while it is true.
                if (!fragment.actionInProgress) {
                    fragment.actionInProgress = true

                    val requiredActivity = fragment.requireActivity()
                    val activity = requiredActivity

                    val ph = e_2.a_2.a()

                    ph.p(activity)
                }
            }
            1 -> {
                if (!AppState.isDialogShowing) {
                    AppState.isDialogShowing = true
                    val options = arrayOf(
                        25,
                        100,
                        500
                    )
                    val values = arrayOf(
                        fragment.getString(R.string._MB, options[0]),
                        fragment.getString(R.string._MB, options[1]),
                        fragment.getString(R.string._MB, options[2])
                    )
                    // Without mainActivity, 25 is looked up, so index 0 is preselected. A stored
                    // limit outside the three options gives -1, and then nothing is checked.
                    val selectedSize = options.indexOf(fragment.mainActivity?.getFileSizeLimit()?:25)
                    val builder = AlertDialog.Builder(fragment.requireContext(), R.style.SelectionDialog)
                    builder.setTitle(
                        R.string.large_file_size
                    )
                    builder.setSingleChoiceItems(values, selectedSize, FileSizeDialogListener(fragment, options))
                    builder.setOnDismissListener(SelectionDismissHandler(fragment, 3))
                    // The builder is set up on each tap but only used when no dialog is cached, so
                    // the preselection is fixed when the dialog is first created.
                    if (fragment.fileSizeDialog == null) {
                        fragment.fileSizeDialog = builder.create()
                    }
                    if (fragment.fileSizeDialog?.isShowing!! == false) {
                        fragment.fileSizeDialog?.show()
                    }
                }
            }
            else -> {
                // When mainActivity is null, the tap does nothing.
                fragment.mainActivity?.let {
                    val motive = Intent(it, LanguageActivity::class.java)
                    it.startActivity(motive)
                }
            }
        }
    }
}

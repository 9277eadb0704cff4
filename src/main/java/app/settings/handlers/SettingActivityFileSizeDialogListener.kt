/*
 * Handles a pick in the large-file-size dialog by storing the chosen megabyte value under
 * "file_size", updating the settings label, logging an event for the position and dismissing the
 * dialog. The clicked position indexes integers directly, so both must list the same options in
 * the same order.
 */
package app.settings.handlers

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.extensions.Analytics
import app.extensions.PreferenceStore
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import filemanager.files.fileexplorer.R

class SettingActivityFileSizeDialogListener(val activity: SettingsFragment, val integers: Array<Int>) : DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface?, i: Int) {
        val selectedFileSize = (d as AlertDialog).listView
        selectedFileSize.overScrollMode = View.OVER_SCROLL_NEVER

        // Creates and publishes the shared PreferenceStore if none exists yet, so later readers
        // get the same instance.
        var tinyDB = PreferenceStore.instance
        if (tinyDB == null) {
            tinyDB = PreferenceStore(activity.requireContext())
            PreferenceStore.instance = tinyDB
        }
        tinyDB.putInt(
            "file_size", integers[i]
        )

        activity.binding.fileSizeText.text =
            activity.getString(R.string._MB,
                integers[i]
            )

        // With integers [25, 100, 500], i = 1 saves 100 and logs the 100mb event; any position
        // past 2 still saves and shows its value but logs nothing.
        if (i == 0) {
            Analytics.logEvent(activity.requireContext(), "settings_large_file_size_set_25mb")
        } else if (i == 1) {
            Analytics.logEvent(activity.requireContext(), "settings_large_file_size_set_100mb")
        } else if (i == 2) {
            Analytics.logEvent(activity.requireContext(), "settings_large_file_size_set_500mb")
        }
        d.dismiss()
    }

}

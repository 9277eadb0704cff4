/*
 * Saves the file size picked in the dialog, shows it formatted through the _MB string and logs an
 * analytics event for the pick.
 */
package app.settings.handlers

import android.content.DialogInterface
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import app.extensions.Analytics
import app.extensions.PreferenceStore
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import filemanager.files.fileexplorer.R

class FileSizeDialogListener(
    private val fragment: SettingsFragment,
    private val fileSizes: Array<Int>
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        val d = di as AlertDialog
        val lw: ListView = d.listView
        lw.overScrollMode = View.OVER_SCROLL_NEVER
        // The stored value is fileSizes[i], not the index, so i must lie within the array's
        // bounds.
        fragment.mainActivity?.let { PreferenceStore.getInstance(it).putInt("file_size", fileSizes[i]) }
        val fileSizeText = fragment.getString(R.string._MB, fileSizes[i])
        fragment.binding.fileSizeText.text = fileSizeText
        // Only indices 0 to 2 have an event; any other pick is saved and shown but not logged.
        when (i) {
            0 -> fragment.fragmentContext?.let { Analytics.logEvent(it, "settings_large_file_size_set_25mb") }
            1 -> fragment.fragmentContext?.let { Analytics.logEvent(it, "settings_large_file_size_set_100mb") }
            2 -> fragment.fragmentContext?.let { Analytics.logEvent(it, "settings_large_file_size_set_500mb") }
        }
        di.dismiss()
    }
}

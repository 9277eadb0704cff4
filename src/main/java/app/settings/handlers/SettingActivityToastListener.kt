/*
 * Callback passed in by SettingActivityOnClick: it shows a short network-error toast only when the
 * argument and its b field are both non-null, and otherwise does nothing.
 */
package app.settings.handlers

import android.widget.Toast
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import filemanager.files.fileexplorer.R

class SettingActivityToastListener(val activity: SettingsFragment) : bb.b_2.a_2 {
    override fun a(
        it: bb.e_2?
    ) {
        if (it?.b != null) {
            Toast.makeText(activity.requireContext(), activity.getString(R.string.network_error), Toast.LENGTH_SHORT)
                .show()
        }
    }

}

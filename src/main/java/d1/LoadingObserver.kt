/*
 * Ties the app list's loading flag to the progress bar: true shows it, false removes it from the
 * layout.
 */
package d1

import android.view.View
import androidx.lifecycle.Observer
import com.example.hazelfilemanager.ui.installedapps.InstalledAppsActivity

/** Shows the progress of InstalledAppsActivity ([kind] 7) while its app list loads. */
class LoadingObserver(private val activity: InstalledAppsActivity, private val kind: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        activity.binding.progressBarLoading.visibility = if (value) View.VISIBLE else View.GONE
    }
}

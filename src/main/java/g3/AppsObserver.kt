package g3

import android.view.View
import androidx.lifecycle.Observer
import app.model.ApplicationModel
import com.example.hazelfilemanager.ui.installedapps.InstalledAppsActivity

/** Puts a new app list of InstalledAppsActivity ([kind] 4) on screen, in the chosen layout. */
class AppsObserver(private val activity: InstalledAppsActivity, private val kind: Int) : Observer<ArrayList<ApplicationModel>> {
    override fun onChanged(value: ArrayList<ApplicationModel>) {
        if (activity.isListView == true) activity.setupListAdapter() else activity.setupGridAdapter()
        activity.binding.progressBarLoading.visibility = View.GONE
        (activity.binding.noFileIV.first as View).visibility = if (value.isEmpty()) View.VISIBLE else View.GONE
    }
}

package app.home

import android.view.View
import com.example.hazelfilemanager.ui.home.HomeFragment as HomeActivity

class OpenInternalAnalysisClick(private val activity: HomeActivity) : Function1<View, Unit> {
    /**
     * Opens storage analysis with false, then fires the shared callback if one is set.
     */
    override fun invoke(view: View) {
        activity.openMitaRa(false)
        HomeActivity.activityCallback?.invoke()
    }
}

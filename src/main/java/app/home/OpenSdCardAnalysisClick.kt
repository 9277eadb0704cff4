package app.home

import android.view.View
import com.example.hazelfilemanager.ui.home.HomeFragment as HomeActivity

class OpenSdCardAnalysisClick(
    private val activity: HomeActivity
) : (View) -> Unit {
    /**
     * Storage analysis runs first; the shared callback fires afterwards, if set.
     */
    override fun invoke(view: View) {
        activity.openMitaRa(true)
        HomeActivity.activityCallback?.invoke()
    }
}

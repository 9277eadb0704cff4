/*
 * Click handler on the home screen that opens storage analysis through openMitaRa(false), then
 * runs HomeFragment's shared activityCallback when one is set.
 */
package app.home

import android.view.View
import com.example.hazelfilemanager.ui.home.HomeFragment

class OpenInternalAnalysisClick(private val activity: HomeFragment) : Function1<View, Unit> {
    /**
     * Opens storage analysis with false, then fires the shared callback if one is set.
     */
    override fun invoke(view: View) {
        activity.openMitaRa(false)
        HomeFragment.activityCallback?.invoke()
    }
}

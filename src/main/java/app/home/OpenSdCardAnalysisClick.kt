/*
 * Click handler on the home screen that opens storage analysis through openMitaRa(true), then runs
 * HomeFragment's shared activityCallback when one is set.
 */
package app.home

import android.view.View
import com.example.hazelfilemanager.ui.home.HomeFragment

class OpenSdCardAnalysisClick(
    private val fragment: HomeFragment
) : (View) -> Unit {
    /**
     * Storage analysis runs first; the shared callback fires afterwards, if set.
     */
    override fun invoke(view: View) {
        fragment.openMitaRa(true)
        HomeFragment.activityCallback?.invoke()
    }
}

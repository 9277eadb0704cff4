/*
 * On click, flags an SD card request, opens AppState.sdCardPath in the fragment, logs an analytics
 * event, then runs activityCallback if one is set.
 */
package app.home

import android.view.View
import app.extensions.Analytics
import app.extensions.AppState
import com.example.hazelfilemanager.ui.home.HomeFragment

class HomeSdCardClickLambda(private val fragment: HomeFragment) : Function1<View, Unit> {
    override fun invoke(view: View) {
        AppState.isSdCardRequested = true
        HomeFragment.openStorage(fragment, AppState.sdCardPath)
        Analytics.logEvent(fragment.requireContext(), "main_sd_card_click")
        HomeFragment.activityCallback?.invoke()
    }
}

package app.home

import android.view.View
import app.extensions.Analytics
import app.extensions.AppState
import com.example.hazelfilemanager.ui.home.HomeFragment as HomeActivity

class HomeSdCardClickLambda(private val activity: HomeActivity) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // The request flag is set before openStorage runs. The shared callback fires only if one
        // is set.
        AppState.isSdCardRequested = true
        HomeActivity.openStorage(activity, AppState.sdCardPath)
        Analytics.logEvent(activity.requireContext(), "main_sd_card_click")
        HomeActivity.activityCallback?.invoke()
    }
}

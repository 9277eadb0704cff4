/*
 * Opens SettingActivity with the MainActivity source value as the "from_activity" extra when the
 * view is clicked. It then passes false to the shared AppState listener, logs an analytics event,
 * fires HomeActivity's static callback and increments the activity's happyMomentCounter.
 */
package app.home

import android.content.Intent
import android.view.View
import com.example.hazelfilemanager.HomeActivity
import com.example.hazelfilemanager.ui.settings.SettingActivity
import app.extensions.AppState
import app.extensions.Analytics
import model.ActivitySource

class HomeSettingsClickListener(
    private val activity: HomeActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.startActivity(
            Intent(activity, SettingActivity::class.java).apply {
                putExtra("from_activity", ActivitySource.MainActivity.value)
            }
        )
        AppState.stateListener?.invoke(false)
        Analytics.logEvent(activity, "main_settings_icon_click")
        HomeActivity.activityCallback?.invoke()
        activity.happyMomentCounter++
    }
}

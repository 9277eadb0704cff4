/*
 * Logs the user's choice as an analytics event either way. Only on a grant does it start
 * NotificationSetup, passing null as its second argument; a denial ends there.
 */
package callbacks

import androidx.activity.result.ActivityResultCallback
import app.extensions.Analytics
import com.example.hazelfilemanager.MainActivity
import setup.NotificationSetup

/** Answer to the notification permission request: on a grant the notification setup runs. */
class NotificationResultCallback(private val activity: MainActivity, private val kind: Int) :
    ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        Analytics.logEvent(activity, if (granted) "notification_permission_allow" else "notification_permission_deny")
        if (granted) NotificationSetup.start(activity, null)
    }
}

package home

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.extensions.hasStoragePermission
import com.example.hazelfilemanager.MainActivity

/** Back from the app's settings page, where the user may have granted storage access. */
class AppSettingsResultCallback(private val activity: MainActivity, private val kind: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (activity.hasStoragePermission()) activity.requestNotificationPermission()
    }
}

/*
 * Reads the permission state directly rather than the result code, so what counts is the access
 * actually held on return. Without that access, nothing more happens here.
 */
package callbacks

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.extensions.hasStoragePermission
import com.example.hazelfilemanager.MainActivity

/**
 * Back from the all-files-access settings. onResume dismisses the permission dialog and loads
 * the lists; a grant also asks for notifications.
 */
class ManageStorageResultCallback(private val activity: MainActivity, private val kind: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (activity.hasStoragePermission()) activity.requestNotificationPermission()
    }
}

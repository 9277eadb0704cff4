/*
 * Starts a restore of the activity's files, unless the file service is already running, in which
 * case it only shows a wait toast. The files reach FileOperationsService through
 * AppState.clipboardFiles rather than through the intent, and the intent's action is set to the
 * RESTORE value.
 */
package app.files.actions

import android.content.Intent
import android.view.View
import android.widget.Toast
import app.extensions.AppState
import app.extensions.isFileServiceRunning
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.services.fileoperation.FileOperationsService
import com.example.hazelfilemanager.ui.files.FilesActivity
import filemanager.files.fileexplorer.R
import app.operations.FileOperation

class RestoreClickListener(private val activity: FilesActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        if (activity.isFileServiceRunning()) {
            Toast.makeText(
                activity,
                activity.getString(R.string.please_wait_for_previous_operation),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            MainActivity.recentRefreshPending = true
            activity.showLoadingDialog(activity, activity.getString(R.string.restoring))
            // The copy must be stored before startService is called. Because it is a new
            // ArrayList, later changes to activity.files do not alter the list given to the
            // service.
            AppState.clipboardFiles = ArrayList(activity.files)
            val intent = Intent(activity, FileOperationsService::class.java)
            intent.action = FileOperation.RESTORE.value
            activity.startService(intent)
        }
    }
}

/*
 * Handles a tap on the delete option. An active selection is ended and the menu hidden, and a
 * running file service blocks the tap with a toast. Otherwise the activity's files go into
 * AppState.selectedFiles. Before Android R, if any of them is on internal storage and SD card
 * permission is missing, permission is requested and a DeleteResultHandler is stored in
 * AppState.sdPermissionCallback. In every other case the delete dialog is shown.
 */
package app.files.actions

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import app.extensions.AppState
import app.extensions.containsInternalStoragePath
import app.extensions.hasSdCardPermission
import app.extensions.isAndroidROrLater
import app.extensions.isFileServiceRunning
import app.home.BaseActivity
import com.example.hazelfilemanager.ui.files.FilesActivity
import filemanager.files.fileexplorer.R

class DeleteClickListener(private val activity: FilesActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        if (activity.selectionActive) {
            activity.selectionActive = false
            (activity.binding.optionsMenu.menuLayout as LinearLayout).visibility = View.GONE
            AppState.isActionPending = false
        } else {
            if (activity.isFileServiceRunning()) {
                AppState.isActionPending = false
                Toast.makeText(
                    activity,
                    activity.getString(R.string.please_wait_for_previous_operation),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                (activity.binding.optionsMenu.menuLayout as LinearLayout).visibility = View.GONE
                // Clearing first means selectedFiles holds exactly the activity's current files
                // and no entries left over from an earlier action.
                AppState.selectedFiles.clear()
                AppState.selectedFiles.addAll(activity.files)
                if (!isAndroidROrLater()&& AppState.selectedFiles.containsInternalStoragePath() && !hasSdCardPermission(
                        activity
                    )
                ) {
                    BaseActivity.requestSdPermission(activity)
                    AppState.sdPermissionCallback = DeleteResultHandler(activity)
                } else {
                    activity.showFolderDeletedDialog(activity)
                }

            }
        }
    }
}

/*
 * Runs the delete button of the storage browser's more panel. A tap on an open panel only closes
 * it. A tap while the file service is still running is refused with a toast. Any other tap copies
 * the selection into AppState.selectedFiles and opens the delete dialog, unless an SD card
 * permission request has to come first.
 */
package app.storage

import android.view.View
import android.widget.Toast
import app.extensions.AppState
import app.extensions.isFileServiceRunning
import app.extensions.hasSdCardPermission
import app.extensions.isAndroidROrLater
import app.home.BaseActivity.Companion.requestSdPermission
import com.example.hazelfilemanager.ui.storage.StorageActivity

class DeleteClick(
    private val activity: StorageActivity
) : (View) -> Unit {

    override fun invoke(v: View) {
        if (activity.isPanelOpen) {
            activity.isPanelOpen = false
            activity.binding.moreOptions.container.visibility = View.GONE
            // Both early exits reset isActionPending, so neither the closed panel nor the refused
            // tap leaves an action marked as waiting.
            AppState.isActionPending = false
        } else if (activity.isFileServiceRunning()) {
            AppState.isActionPending = false
            val message = activity.getString(filemanager.files.fileexplorer.R.string.please_wait_for_previous_operation)
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        } else {
            // The panel is hidden before either the dialog or the permission screen appears.
            activity.binding.moreOptions.container.visibility = View.GONE
            // The clipboard is replaced, not appended to, so earlier selections never carry over.
            AppState.selectedFiles.clear()
            AppState.selectedFiles.addAll(activity.selectedItems)

            // A permission request is made only before Android R, when the SD flag is set and
            // access is missing. The dialog then waits for DeleteResultCallback instead of opening
            // now.
            if (!isAndroidROrLater() && AppState.needsSdPermission && !hasSdCardPermission(activity)) {
                requestSdPermission(activity)
                AppState.sdPermissionCallback = DeleteResultCallback(activity)
            } else {
                activity.showFolderDeletedDialog(activity)
            }
        }
    }
}

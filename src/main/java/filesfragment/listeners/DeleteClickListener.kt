/*
 * Handles the delete button of FilesActivityAsFragment. It moves the selection into
 * AppState.clipboardFiles, then either asks for SD card access or shows the host's delete dialog.
 * It reads and writes shared AppState: isActionPending, clipboardFiles and sdPermissionCallback.
 * The host context must be a BaseMediaActivity, because it is cast to one.
 */
package filesfragment.listeners

import android.view.View
import android.widget.Toast
import app.extensions.AppState
import app.extensions.containsInternalStoragePath
import app.extensions.hasSdCardPermission
import app.extensions.isAndroidROrLater
import app.extensions.isFileServiceRunning
import app.home.BaseActivity
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment
import filemanager.files.fileexplorer.R

/**
 * A plain function type, so it can be passed wherever a (View) -> Unit click handler is expected.
 */
class DeleteClickListener(private val fragment: FilesActivityAsFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // In selection mode the tap only ends that mode and cancels the pending action.
        if(fragment.isSelectionMode) {
            fragment.isSelectionMode = false
            fragment.binding.bottomMenu.menuLayout.visibility = (View.GONE)
            // Clearing isActionPending drops the pending action along with the menu.
            AppState.isActionPending = false
        }
        else {
            // A new batch does not start while the file service is busy. The user gets a toast
            // instead.
            if (fragment.getHostContext().isFileServiceRunning()) {
                // Nothing is hidden or copied; the selection and the menu stay as they were.
                AppState.isActionPending = false
                Toast.makeText(
                    fragment.getHostContext(),
                    fragment.getString(R.string.please_wait_for_previous_operation),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // The menu is hidden before either route, so it does not remain under the dialog
                // or the permission request.
                fragment.binding.bottomMenu.menuLayout.visibility = (View.GONE)
                // The clipboard is replaced, not appended to, so it holds exactly the current
                // selection.
                AppState.clipboardFiles.clear()
                AppState.clipboardFiles.addAll(fragment.selectedFiles)

                // Below Android R, files on the SD card need the SD card permission first
                if (!isAndroidROrLater() && AppState.clipboardFiles.containsInternalStoragePath() && !hasSdCardPermission(fragment.getHostContext()
                        )
                ) {
                    // On this path runBatchAction is not called. The stored handler is left to act
                    // after the permission request.
                    BaseActivity.requestSdPermission(fragment.getHostContext() as BaseMediaActivity)
                    AppState.sdPermissionCallback = FilesDeleteResultHandler(fragment)
                } else {
                    (fragment.getHostContext() as BaseMediaActivity).showFolderDeletedDialog(fragment)
                }
            }
        }
    }
}

/*
 * Handles two actions on the storage screen, chosen by the action code given at construction: 0
 * opens the compress dialog for the selected files, and any other code opens the create-folder
 * dialog in the current path. Below Android 11, both branches first check SD-card access for the
 * current path. When access is missing, they request it and store a callback in
 * AppState.sdPermissionCallback instead of opening a dialog. Compression first leaves selection
 * mode, and folder creation is ignored while the activity is busy.
 */
package app.storage

import android.os.Build
import android.view.View
import android.view.WindowManager
import app.dialogs.CreateFolderDialog
import app.extensions.AppState
import app.extensions.hasSdCardPermission
import app.extensions.isSdCardPath
import app.home.BaseActivity.Companion.requestSdPermission
import app.operations.FileOperation
import com.example.hazelfilemanager.ui.storage.StorageActivity

class StorageActionClickListener(
    private val activity: StorageActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Leaving selection mode also hides the more-options menu, which only shows in
                // that mode.
                if (activity.isSelectionMode) {
                    activity.isSelectionMode = false
                    activity.binding.bottomActions.moreOptionsMenu.visibility = View.GONE
                }
                // Below Android 11, in an SD card folder without hasSdCardPermission, permission is
                // requested first and the stored callback is left to continue the compression.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
                    activity.viewModel.currentPath.isSdCardPath() &&
                    !hasSdCardPermission(activity)
                ) {
                    requestSdPermission(activity)
                    AppState.sdPermissionCallback = ActionResultCallback(activity)
                } else activity.showCompressDialog(
                    activity.selectedFiles,
                    activity.viewModel.currentPath,
                    activity
                )
            }

            else -> {
                // While the activity is busy, the tap is dropped with no feedback.
                if (!activity.isBusy) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
                        activity.viewModel.currentPath.isSdCardPath() &&
                        !hasSdCardPermission(activity)
                    ) {
                        requestSdPermission(activity)
                        // This branch stores a different callback from the compress branch, and
                        // whichever one sits in AppState decides what follows the permission
                        // result.
                        AppState.sdPermissionCallback = PerformClickCallback(activity)
                    } else {
                        val dialog = CreateFolderDialog(
                            activity, activity.viewModel.currentPath,
                            FileOperation.FOLDER, activity
                        )
                        // Asks for the soft keyboard to show when the dialog window appears, so
                        // the folder name can be typed at once.
                        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                        dialog.show()
                    }
                }
            }
        }
    }
}

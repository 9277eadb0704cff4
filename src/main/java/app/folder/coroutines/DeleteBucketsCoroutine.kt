/*
 * Stages the files inside the folder buckets a FolderFragment has selected into the shared
 * AppState.selectedFiles, then on the main thread clears the fragment's selection and opens the
 * folder delete dialog. Below Android 11, when containsAndroidFolder reports true and SD-card
 * permission is missing, it requests that permission first and leaves the next step to
 * AppState.sdPermissionCallback, returning without waiting.
 */
package app.folder.coroutines

import android.app.Activity
import android.os.Build
import app.extensions.AppState
import app.extensions.containsAndroidFolder
import app.extensions.getFilesFromMediaFolders
import app.extensions.hasSdCardPermission
import app.extensions.ToastUtils
import app.home.BaseActivity
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import com.example.hazelfilemanager.ui.media.folder.FolderFragment
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteBucketsCoroutine(
    private val activity: Activity,
    private val fragment: FolderFragment
) {

    suspend fun execute() {

        // Fetch files from selected buckets
        val folderFiles = activity.getFilesFromMediaFolders(fragment.selectedBuckets, AppState.folderType)
        // The shared list is emptied before filling, so files staged by an earlier action are not
        // carried into this deletion.
        AppState.selectedFiles.apply {
            clear()
            addAll(folderFiles)
        }

        withContext(Dispatchers.Main) {
            // The cast throws ClassCastException unless the activity is a BaseMediaActivity.
            val mediaActivity = activity as BaseMediaActivity
            fragment.clearSelection()

            // Some of these files are on the SD card and write access is missing (Android 10 or lower)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                && (AppState.selectedFiles.containsAndroidFolder() && !hasSdCardPermission(mediaActivity))
            ) {
                BaseActivity.requestSdPermission(mediaActivity)
                // If the grant is reported, the dialog opens as in the normal path; otherwise the
                // staged files are dropped, a failure toast is shown and the activity is finished.
                AppState.sdPermissionCallback = { isGranted ->
                    if (isGranted) {
                        // Permission granted -> delete the folders
                        mediaActivity.showFolderDeletedDialog(fragment)
                    } else {
                        AppState.selectedFiles.clear()

                        val msg = fragment.getString(R.string.failed_to_delete)
                        ToastUtils.showToast(activity, msg)
                        activity.finish()
                    }
                }
                // Skips the direct dialog call below, so the dialog opens only through the
                // callback.
                return@withContext
            }
            mediaActivity.showFolderDeletedDialog(fragment)
        }
    }
}

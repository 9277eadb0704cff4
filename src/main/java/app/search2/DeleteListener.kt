/*
 * Click function for the search screen's delete action. After the panel and busy checks, it copies
 * the selection into AppState.selectedFiles. It then either asks for SD card access or shows the
 * delete question.
 */
package app.search2

import android.view.View
import app.extensions.AppState
import app.extensions.ToastUtils
import app.extensions.containsInternalStoragePath
import app.extensions.hasSdCardPermission
import app.extensions.isAndroidROrLater
import app.extensions.isFileServiceRunning
import app.home.BaseActivity
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity
import filemanager.files.fileexplorer.R

/**
 * Delete of the search screen's selection (AppState.selectedFiles): the delete question, after the
 * SD card permission where it is needed below Android R (SearchFilesDeleteResultLambda goes on).
 */
class DeleteListener(private val activity: SearchFilesActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        if (activity.isSelectMode) {
            activity.isSelectMode = false
            activity.binding.moreOptions.menuLayout.visibility = View.GONE
        } else if (activity.isFileServiceRunning()) {
            ToastUtils.showToast(activity, activity.getString(R.string.please_wait_for_previous_operation))
        } else {
            // The shared list is replaced rather than added to, so it holds exactly this screen's
            // selection.
            AppState.selectedFiles.clear()
            AppState.selectedFiles.addAll(activity.selectedItems)
            // Permission is asked first only when all three hold: below Android R,
            // containsInternalStoragePath is true, and SD permission is missing.
            if (!isAndroidROrLater() && AppState.selectedFiles.containsInternalStoragePath() &&
                !hasSdCardPermission(activity)
            ) {
                BaseActivity.requestSdPermission(activity)
                // Stored so the permission result can call it, which carries the delete on.
                AppState.sdPermissionCallback = SearchFilesDeleteResultLambda(activity)
            } else {
                activity.showFolderDeletedDialog(activity)
            }
        }
    }
}

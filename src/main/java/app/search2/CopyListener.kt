/*
 * Checks three cases in order: an open more panel, then a running file-service operation, then the
 * copy itself.
 */
package app.search2

import android.view.View
import app.extensions.ToastUtils
import app.extensions.isFileServiceRunning
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity
import filemanager.files.fileexplorer.R

/**
 * Copy of the search screen's selection: opens the destination sheet, unless the "more" panel is
 * open (the tap closes it) or another file operation still runs.
 */
class CopyListener(private val activity: SearchFilesActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        if (activity.isSelectMode) {
            activity.isSelectMode = false
            activity.binding.moreOptions.menuLayout.visibility = View.GONE
        } else if (activity.isFileServiceRunning()) {
            ToastUtils.showToast(activity, activity.getString(R.string.please_wait_for_previous_operation))
        } else {
            // Copy and move open the same sheet; this label is the only thing that differs between
            // them here.
            activity.operationLabel = activity.getString(R.string.copyTo)
            activity.showCopyMoveDialog()
        }
    }
}

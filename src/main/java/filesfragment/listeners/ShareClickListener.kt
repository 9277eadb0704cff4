/*
 * Handles the share button of FilesActivityAsFragment: outside selection mode it hides the menu
 * and passes the selected files to ToastUtils, which shares them through the host
 * BaseMediaActivity.
 */
package filesfragment.listeners

import android.view.View
import app.extensions.AppState
import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment

class ShareClickListener(private val fragment: FilesActivityAsFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // In selection mode a tap only leaves that mode and hides the menu. Nothing is opened.
        if(fragment.isSelectionMode) {
            fragment.isSelectionMode = false
            fragment.binding.bottomMenu.menuLayout.visibility = (View.GONE)
            AppState.isActionPending = false
        }
        else {
            fragment.binding.bottomMenu.menuLayout.visibility = View.GONE
            val selectedFiles = fragment.selectedFiles

            // One file opens directly. Two or more go to openFiles together. The selection must
            // hold at least one file.
            if (selectedFiles.size < 2)
                // A single file is shared through its file field, while several are passed as the
                // whole selection list.
                ToastUtils.shareFile(fragment.getHostContext() as BaseMediaActivity, selectedFiles[0].file)
            else
                ToastUtils.shareFiles(fragment.getHostContext() as BaseMediaActivity, selectedFiles)
        }
    }
}

/*
 * Starts a restore of the selected files by showing a restore progress dialog on the host activity
 * and launching the file operations service with the restore action.
 */
package filesfragment.listeners

import android.content.Intent
import android.view.View
import app.extensions.AppState
import app.operations.FileOperation
import com.example.hazelfilemanager.services.fileoperation.FileOperationsService
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment
import filemanager.files.fileexplorer.R

class RestoreClickListener(private val fragment: FilesActivityAsFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        (fragment.getHostContext() as BaseMediaActivity).showProgressDialog(fragment.requireActivity(),fragment.getString(R.string.restore))
        // The selection is passed through AppState and not through the intent, so it is set before
        // the service starts.
        AppState.clipboardFiles = fragment.selectedFiles
        val intent = Intent(fragment.getHostContext(), FileOperationsService::class.java)
        intent.action = FileOperation.RESTORE.value
        (fragment.getHostContext() as BaseMediaActivity).startService(intent)
    }
}

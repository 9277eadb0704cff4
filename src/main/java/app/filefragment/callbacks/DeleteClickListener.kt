/*
 * Handles a click on a file list's delete action. It does one of three things: closes the options
 * panel, refuses while a file operation service is running, or copies the fragment's selection
 * into AppState.selectedFiles and hands it to the host activity. Before Android R, a selection
 * that needs SD card permission it lacks first asks for it and parks a DeleteResultHandler in
 * AppState.sdPermissionCallback. Otherwise the host's showFolderDeletedDialog runs at once.
 * AppState.isActionPending is cleared only on the two branches that stop here.
 */
package app.filefragment.callbacks

import android.view.View
import android.widget.Toast
import app.extensions.AppState
import app.extensions.containsInternalStoragePath
import app.extensions.hasSdCardPermission
import app.extensions.isAndroidROrLater
import app.extensions.isFileServiceRunning
import app.home.BaseActivity
import com.example.hazelfilemanager.ui.apps.AppsActivity
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import com.example.hazelfilemanager.ui.media.file.FileFragment
import filemanager.files.fileexplorer.R

class DeleteClickListener(
    private val fragment: FileFragment,
) : (View) -> Unit {
    override fun invoke(view: View) {
        // A click while the options menu is open only closes it and clears the pending flag;
        // nothing is deleted.
        if (fragment.isSelectionMode) {
            fragment.isSelectionMode = false
            fragment.binding.border.rootView.visibility = View.GONE
            AppState.isActionPending = false
        } else if (fragment.requireActivity().isFileServiceRunning()){
            AppState.isActionPending = false
            Toast.makeText(fragment.requireActivity(), fragment.getString(R.string.please_wait_for_previous_operation), Toast.LENGTH_SHORT).show()
        } else {
            // The panel is hidden before the selection is handed on, whichever of the permission
            // or dialog paths follows.
            fragment.binding.border.rootView.visibility = View.GONE
            // The selection is replaced with this fragment's files, not merged with earlier ones.
            AppState.selectedFiles.clear()
            AppState.selectedFiles.addAll(fragment.selectedFiles)

            // With no baseActivity attached nothing further happens, although the panel is already
            // hidden and AppState.selectedFiles already refilled.
            fragment.baseActivity?.let { activity ->
                // Paths on the SD card need its permission before older Android versions can touch them
                if (!isAndroidROrLater() && AppState.selectedFiles.containsInternalStoragePath() && !hasSdCardPermission(activity)) {
                    // The cast follows isAppsMode, so the host activity must match the mode or
                    // this throws.
                    if (FileFragment.isAppsMode)
                        BaseActivity.requestSdPermission(activity as AppsActivity)
                    else
                        BaseActivity.requestSdPermission(activity as BaseMediaActivity)
                    // Stored so the delete can resume once the permission result arrives.
                    AppState.sdPermissionCallback = DeleteResultHandler(fragment, activity)
                } else {
                    if (FileFragment.isAppsMode)
                        (activity as AppsActivity).showFolderDeletedDialog(fragment)
                    else
                        (activity as BaseMediaActivity).showFolderDeletedDialog(fragment)
                }
            }
        }
    }
}

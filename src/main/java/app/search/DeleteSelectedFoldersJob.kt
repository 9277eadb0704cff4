/*
 * Runs on IO, started from DeleteClickListener. It collects the files and fills the shared
 * selection, then, on Main, replaces the loading dialog with the delete question.
 */
package app.search

import app.extensions.AppState
import app.extensions.getFilesFromMediaFolders
import com.example.hazelfilemanager.ui.media.search.SearchMediaFolderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The delete of the folder search's selection: the files of the selected folders become the
 * selection that the delete dialog removes.
 */
class DeleteSelectedFoldersJob(private val activity: SearchMediaFolderActivity) {
    suspend fun execute() {
        val files = activity.getFilesFromMediaFolders(activity.selectedBuckets, activity.folderType)
        // Cleared first, so files from an earlier selection are never deleted along with these.
        AppState.selectedFiles.clear()
        AppState.selectedFiles.addAll(files)
        withContext(Dispatchers.Main) {
            activity.hideLoading()
            activity.showFolderDeletedDialog(activity)
        }
    }
}

/*
 * Opens the search screen for the current folder through searchLauncher, so the result returns to
 * the callback registered with that launcher.
 */
package app.storage

import android.content.Intent
import android.view.View
import model.FolderType
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity
import com.example.hazelfilemanager.ui.storage.StorageActivity

class SearchClick(
    private val activity: StorageActivity
) : (View) -> Unit {

    override fun invoke(v: View) {
        val intent = Intent(activity, SearchFilesActivity::class.java)
        // The folder_type and path extras carry the storage search type and the folder being
        // viewed.
        intent.putExtra("folder_type", FolderType.SEARCH_STORAGE.value)
        intent.putExtra("path", activity.currentFolder.path)
        activity.searchLauncher.launch(intent)
    }
}

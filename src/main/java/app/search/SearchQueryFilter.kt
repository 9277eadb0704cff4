/*
 * Filters the activity's buckets by a case-insensitive substring match on folder name. It then
 * publishes the matches to the view model and shows the search close button on the main thread.
 */
package app.search

import app.extensions.showView
import com.example.hazelfilemanager.filemanager.model.Bucket
import com.example.hazelfilemanager.ui.media.search.SearchMediaFolderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchQueryFilter(
    private val activity: SearchMediaFolderActivity,
    private val query: CharSequence
) {
    suspend fun execute() {
        val tempList: ArrayList<Bucket> = ArrayList()
        // Example: query "cam" matches "DCIM Camera", since both sides are lowercased. An empty
        // query matches every named folder.
        for (folder: Bucket in activity.allBuckets) {

            // Folders without a name never match the query
            if (folder.folderName?.lowercase()
                    ?.contains(query.toString().lowercase()) == true
            ) {
                tempList.add(folder)
            }
        }
        // A new list is assigned rather than edited in place, so observers receive a fresh value.
        withContext(Dispatchers.Main) {
            activity.viewModel.sortedFolderList.value = tempList
            showView(activity.binding.searchToolBar.searchCloseBtn)
        }
    }
}

/*
 * Reacts to a new sorted file list by rebuilding the grid or list view, toggling the empty view
 * and calling FilesActivity.updateViews. When AppState.isUseCoroutines is set, it first uses
 * Dispatchers.IO to mark as selected each entry whose path matches one of the activity's files,
 * then switches to the main dispatcher for the view work. Otherwise it does only the view work, on
 * the calling thread.
 */
package app.files.actions

import android.view.View
import app.extensions.AppState
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.files.FilesActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ListChangeObserver(private val activity: FilesActivity) : (ArrayList<FileData>) -> Unit {
    override fun invoke(sortedList: ArrayList<FileData>) {
        if (AppState.isUseCoroutines) {
            CoroutineScope(Dispatchers.IO).launch {
                // Paths are collected first, so entries are matched by path string and not by
                // FileData identity.
                val pathList: MutableList<String> = ArrayList(activity.files.size)
                for (folderData in activity.files) {
                    pathList.add(folderData.path)
                }
                var count = 0
                var i = 0
                while (true) {
                    // The scan stops once count equals the number of selected paths. For example,
                    // with 2 selected files in a 500-entry list, it ends as soon as both have been
                    // found.
                    if (i >= sortedList.size || count == pathList.size) {
                        break
                    }
                    Timber.tag("DocumentFileActivity")
                    Timber.d("forLoop sortedList:%s", count)
                    if (pathList.contains(sortedList[i].path)) {
                        sortedList[i].isSelected = true
                        count++
                    }
                    i++
                }
                withContext(Dispatchers.Main) {
                    if (activity.isGridMode) {
                        activity.setupGridView()
                        activity.updateGridHeader()
                    } else {
                        activity.setupListView()
                    }
                    // The empty view shows only when the list is empty and loading is false.
                    // loading.value must be non-null at this point, or the !! throws.
                    activity.binding.emptyView.rootLayout.visibility = if (sortedList.isEmpty() && !activity.viewModel.loading.value!!) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    FilesActivity.updateViews(activity)
                }
            }
        } else {
            if (activity.isGridMode) {
                activity.setupGridView()
                activity.updateGridHeader()
            } else {
                activity.setupListView()
            }
            activity.binding.emptyView.rootLayout.visibility = if (sortedList.isEmpty() && !activity.viewModel.loading.value!!) {
                View.VISIBLE
            } else {
                View.GONE
            }
            FilesActivity.updateViews(activity)
        }
    }
}

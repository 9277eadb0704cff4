/*
 * Carries the current selection over to a newly loaded file list by matching paths, then gives the
 * list to the grid or list adapter and updates the empty view on the main thread.
 */
package filesfragment.listeners

import android.util.Log
import android.view.View
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SelectPathsCoroutine(private val fragment: FilesActivityAsFragment, private val files: ArrayList<FileData>) {
    suspend fun run() {
        // Re-mark the files of the new list that were selected before
        val selectedPath = fragment.selectedFiles.map { it.path }
        var matchedCount = 0
        for (file in files) {
            // The scan stops once every selected path is found, so with 2 selected paths it ends
            // right after the second match.
            if (matchedCount == selectedPath.size) break
            Log.e("FilesActivityAsFragment", "forLoop sortedList:" + matchedCount)

            if (selectedPath.contains(file.path)) {
                file.isSelected = true
                matchedCount++
            }
        }
        withContext(Dispatchers.Main) {
            if (fragment.isGridView) fragment.gridAdapter?.updateItems(files)
            else fragment.listAdapter?.updateFiles(files)
            // The empty layout shows only for an empty list once loading is false, and it stays
            // hidden during loading.
            fragment.binding.emptyLayout.root.visibility =
                if (files.isEmpty()) if (!fragment.viewModel.loading.value!!) View.VISIBLE else View.GONE else View.GONE
        }
    }
}

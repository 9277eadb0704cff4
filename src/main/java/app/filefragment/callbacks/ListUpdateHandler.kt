/*
 * Reacts to a new file list by deciding whether the empty-folder layout shows. Outside apps mode
 * it first turns off sorting on the host activity. In sorted mode the current selection is marked
 * onto the new items on a background dispatcher, and the view updates follow on the main thread.
 */
package app.filefragment.callbacks

import android.view.View
import app.extensions.AppState
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import com.example.hazelfilemanager.ui.media.file.FileFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ListUpdateHandler(
    private val fragment: FileFragment
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val list = p1 as ArrayList<FileData>?
        try {
            if (!FileFragment.isAppsMode) {
                (fragment.requireActivity() as BaseMediaActivity).isSortingEnabled = false
            }
        } catch (e: ClassCastException) {
            Timber.tag("FileFragment").d("ClassCastException: %s", e.message)
        }

        if (AppState.isSortedMode) {
            CoroutineScope(Dispatchers.Default).launch {
                // Carry the current selection over to the newly sorted list
                val selectedItems = fragment.selectedFiles.map { it.path }
                val sortedList = list!!
                var selectedCount = 0
                sortedList.forEach {
                    // Once as many items are marked as there are selected paths, each later item
                    // returns early without a check.
                    if (selectedCount == selectedItems.size) {
                        return@forEach
                    }
                    Timber.tag("FileFragment").d("forLoop sortedList:%s", selectedCount)
                    if (selectedItems.contains(it.path)) {
                        it.isSelected = true
                        selectedCount++
                    }
                }
                withContext(Dispatchers.Main) {
                    fragment.resetEmptyView()

                    // The empty layout shows only when the list is empty and loading is false. For
                    // example, an empty list while loading is true keeps it hidden.
                    fragment.binding.noFileLayout.root.visibility = if (sortedList.isEmpty()) {
                        if (fragment.viewModel.isLoading.value!!) View.GONE else View.VISIBLE
                    } else View.GONE
                }
            }
        } else {
            fragment.resetEmptyView()

            // A null list counts as not empty here, so the empty layout stays hidden.
            fragment.binding.noFileLayout.root.visibility =
                if (list != null && list.isEmpty()) {
                    if (fragment.viewModel.isLoading.value!!) View.GONE else View.VISIBLE
                } else View.GONE
        }
    }
}

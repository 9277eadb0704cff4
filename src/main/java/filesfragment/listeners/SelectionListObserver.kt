/*
 * Receives each new file list and shows it in the active adapter. With AppState.isUseCoroutines
 * set, the work moves to SelectPathsCoroutine on an IO coroutine, which also re-marks selected
 * files; otherwise the list is shown directly without those marks.
 */
package filesfragment.listeners

import android.view.View
import app.extensions.AppState
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SelectionListObserver(private val fragment: FilesActivityAsFragment) : (ArrayList<FileData>) -> Unit {
    override fun invoke(list: ArrayList<FileData>) {
        if (AppState.isUseCoroutines) CoroutineScope(Dispatchers.IO).launch {
            SelectPathsCoroutine(fragment, list).run()
        }
        else {
            if (fragment.isGridView) fragment.gridAdapter?.updateItems(list) else fragment.listAdapter?.updateFiles(
                list
            )
            // The rule matches the coroutine path: the empty view shows for an empty list only
            // after loading ends.
            fragment.binding.emptyLayout.root.visibility =
                if (list.isEmpty()) if (!fragment.viewModel.loading.value!!) View.VISIBLE else View.GONE else View.GONE
        }
    }
}

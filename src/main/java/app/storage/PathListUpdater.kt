/*
 * Replaces the path adapter's items with a new path list, then scrolls the path list to its last
 * entry.
 */
package app.storage

import android.os.Handler
import android.os.Looper
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.storage.StorageActivity
import java.util.ArrayList

class PathListUpdater(
    private val activity: StorageActivity
) : (ArrayList<FileData>) -> Unit {

    override fun invoke(pathList: ArrayList<FileData>) {
        // An empty list is ignored, so the current items and scroll position stay as they are.
        if (pathList.isNotEmpty()) {
            activity.pathListAdapter.apply {
                items.clear()
                items = pathList
                notifyDataSetChanged()
            }
            // The scroll runs 100 ms later on the main looper. For example, with 5 entries it
            // targets position 4.
            Handler(Looper.getMainLooper()).postDelayed({
                activity.binding.pathRecyclerView.scrollToPosition(pathList.size - 1)
            }, 100)
        }
    }
}

/*
 * Receives bucket lists, stores the first non-empty one in allBuckets, refreshes the displayed
 * list and toggles the empty-state view.
 */
package app.search

import android.view.View
import com.example.hazelfilemanager.filemanager.model.Bucket
import com.example.hazelfilemanager.ui.media.search.SearchMediaFolderActivity

class ResultListObserver(private val activity: SearchMediaFolderActivity) :
    (ArrayList<Bucket>?) -> Unit {
    override fun invoke(items: ArrayList<Bucket>?) {
        if (items != null) {
            // allBuckets is filled only while it is empty. If the first list arrives empty, the
            // next one fills it.
            if (activity.allBuckets.isEmpty()) {
                activity.allBuckets.addAll(items)
            }
            activity.refreshList()
            // The empty view appears only when the list is empty and loading is false.
            // loading.value must be non-null, or the !! throws.
            activity.binding.noFileBinding.root.visibility =
                if (items.isEmpty() && !activity.viewModel.loading.value!!) View.VISIBLE else View.GONE
        }
    }
}

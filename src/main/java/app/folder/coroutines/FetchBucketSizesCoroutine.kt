/*
 * Fills in each folder bucket's bucketSize from FolderFragment.getFolderSize one at a time on the
 * caller's dispatcher. It refreshes that row on Main, so sizes appear in the list as they are
 * computed.
 */
package app.folder.coroutines

import com.example.hazelfilemanager.filemanager.model.Bucket
import com.example.hazelfilemanager.ui.media.folder.FolderFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import timber.log.Timber

class FetchBucketSizesCoroutine(
    private val fragment: FolderFragment,
    private val buckets: ArrayList<Bucket>
){

    /**
     * An extension on the scope, so isActive reads that scope's job. buckets[i] must be the
     * adapter's item i for the row refresh to hit the right row.
     */
    suspend fun CoroutineScope.execute() {
        val size = buckets.size

        for (i in 0 until size) {
            try {
                // Stops before the next folder-size computation once the scope is cancelled.
                if (!isActive) return
                // Buckets without a path keep their current bucketSize.
                val path = buckets[i].path ?: continue
                buckets[i].bucketSize = fragment.getFolderSize(path)
                withContext(Dispatchers.Main) {
                    // Cancellation is checked again after switching to Main.
                    if (isActive && !fragment.isGridView) {
                        fragment.adapter.notifyItemChanged(i)
                    }
                }
            } catch (e: Exception) {
                Timber.tag("FolderFragment")
                Timber.e(e, "setListView: ")
            }
        }
    }
}

/*
 * Gathers the files behind the activity's selected buckets and waits half a second. Then, on the
 * main thread, it hides the loading indicator and opens a share for them.
 */
package app.search

import app.extensions.ToastUtils
import app.extensions.getFilesFromBuckets
import com.example.hazelfilemanager.ui.media.search.SearchMediaFolderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ShareClickHandler(private val activity: SearchMediaFolderActivity) {
    suspend fun execute() {
        val files = activity.getFilesFromBuckets(
            activity.selectedBuckets,
            activity.folderType
        )

        delay(500)
        withContext(Dispatchers.Main) {
            activity.hideLoading()
            // Exactly one file uses the single-file share; zero or several files go through the
            // list share.
            if (files.size == 1) {
                ToastUtils.shareFile(activity, files[0].file)
            } else {
                ToastUtils.shareFiles(activity, files)
            }
        }
    }
}

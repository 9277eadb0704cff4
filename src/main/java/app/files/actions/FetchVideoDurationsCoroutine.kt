/*
 * A suspending extension fills in the duration of each video item in the list and refreshes those
 * rows in the activity's adapter. Duration lookup runs on the caller's dispatcher, and each row
 * refresh switches to Main.
 */
package app.files.actions

import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.files.FilesActivity
import app.extensions.DurationFormatter
import app.extensions.isVideoFile
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

// Fetch durations of video files and refresh their list items
suspend inline fun CoroutineScope.fetchVideoItemsDurations(
    activity: FilesActivity,
    fileItems: ArrayList<FileData>
) {


    // Returns at once when no item is a video, skipping the loop.
    if (!fileItems.any { isVideoFile(it.path) })
        return

    for (i in fileItems.indices) {
        try {
            // Checks the calling scope on each pass, so the loop stops soon after that scope is
            // cancelled.
            if (!isActive) break
            if (!isVideoFile(fileItems[i].path)) continue
            fileItems[i].duration = DurationFormatter.getDuration(activity, fileItems[i].path)

            withContext(Dispatchers.Main) {
                // Only list view refreshes rows. In grid view the duration is stored but
                // notifyItemChanged is skipped, and index i is taken as the adapter position.
                if (isActive && !activity.isGridView) {
                    activity.adapter?.notifyItemChanged(i)
                }
            }
        } catch (e: Exception) {
            val logger = AppLogger.logger
            logger.tag("DocumentFileActivity")
            logger.error(e, "setListView: ")
        }
    }


}

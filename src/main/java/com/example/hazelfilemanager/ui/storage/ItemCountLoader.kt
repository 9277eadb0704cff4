/*
 * Sets itemsCount on each directory entry of a listing by counting its children, leaving out
 * hidden ones unless showHiddenItems is set. After each count it refreshes that row on the main
 * thread. The loop runs only if the list contains a directory and returns as soon as the coroutine
 * is cancelled. An entry whose count throws is logged and skipped.
 */
package com.example.hazelfilemanager.ui.storage

import app.extensions.containsDirectory
import app.extensions.isDirectoryPath
import app.extensions.isHiddenPath
import com.example.hazelfilemanager.filemanager.model.FileData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun CoroutineScope.ItemCountLoader(
    itemsList: ArrayList<FileData>,
    showHiddenItems: Boolean,
    activity: StorageActivity) {

    if (itemsList.containsDirectory())
        for (index in itemsList.indices) {
            try {
                // stop fetching the items count
                if (!isActive)
                    return

                if (isDirectoryPath(itemsList[index].path)) {
                    if (showHiddenItems) //hiddenfile will be shown
                        // A null listFiles() result, for example from an unreadable folder, counts
                        // as 0.
                        itemsList[index].itemsCount = itemsList[index].file?.listFiles()?.size ?: 0
                    else //hiddenfile wont be shown
                        itemsList[index].itemsCount = itemsList[index].file?.listFiles()?.filter {
                            !it.path.isHiddenPath()
                        }?.size ?: 0
                    // Adapter updates must happen on the main thread, and they are skipped if the
                    // job was cancelled or the activity detached while counting.
                    withContext(Dispatchers.Main) {
                        if (isActive) {
                            if (activity.isAttached) {
                                activity.needsRefresh = true
                                activity.adapter?.notifyItemChanged(index)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Timber.tag("StorageActivity")
                Timber.e(e, "setListView: ")
            }
        }
}

/*
 * Refreshes storage values by calling updateStorageValues with false, and again with true when an
 * SD card path is available, then switches to Main to show or hide the loading view.
 */
package app.home

import app.extensions.isSdCardPathAvailable
import com.example.hazelfilemanager.ui.home.HomeFragment as HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun calculateStorage(activity: HomeActivity) {
    val home = activity
    home.storageCalculator().updateStorageValues(home.requireContext(), false)
    if (home.requireContext().isSdCardPathAvailable()) {
        home.storageCalculator().updateStorageValues(home.requireContext(), true)
        withContext(Dispatchers.Main) { CalculateStorageShowProgress(home)() }
    } else {
        withContext(Dispatchers.Main) { CalculateStorageHideProgress(home)() }
    }
}

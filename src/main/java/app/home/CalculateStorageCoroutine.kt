package app.home

import app.extensions.isSdCardPathAvailable
import com.example.hazelfilemanager.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Internal storage is always measured. The SD card is measured, and its layout shown, only when
 * its path is available.
 */
suspend fun calculateStorage(activity: HomeActivity) {
    val home = activity
    home.getHomeViewModel().calculateStorage(home, false)
    if (isSdCardPathAvailable(home)) {
        home.getHomeViewModel().calculateStorage(home, true)
        withContext(Dispatchers.Main) { CalculateStorageShowProgress(home)() }
    } else {
        withContext(Dispatchers.Main) { CalculateStorageHideProgress(home)() }
    }
}

/*
 * Refreshes the storage figures, first with false and then, only when an SD card path is
 * available, again with true. It then switches to the main thread to set the loading view's
 * visibility.
 */
package app.home2

import android.view.View
import app.extensions.isSdCardPathAvailable
import com.example.hazelfilemanager.ui.home.HomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun calculateStorage(fragment: HomeFragment) {
    // Nothing runs without a mainActivity. The loading view is shown when a card is present and
    // hidden otherwise, and a null binding skips that step.
    fragment.mainActivity?.let {
        fragment.storageCalculator().updateStorageValues(it, false)
        if (it.isSdCardPathAvailable()) {
            fragment.storageCalculator().updateStorageValues(it, true)
            withContext(Dispatchers.Main) {
                fragment.binding?.loadingView?.visibility = View.VISIBLE
            }
        } else {
            withContext(Dispatchers.Main) {
                fragment.binding?.loadingView?.visibility = View.GONE
            }
        }

    }


}

/*
 * Shows the fragment's loading view; does nothing if binding or loadingView is null.
 */
package app.home

import android.view.View
import com.example.hazelfilemanager.ui.home.HomeFragment as HomeActivity

class CalculateStorageShowProgress(private val activity: HomeActivity) {
    operator fun invoke() {
        activity.binding?.loadingView?.visibility = View.VISIBLE
    }
}

/*
 * Shows or hides the progress bar and the loading layout together from one flag. A null value
 * leaves both views unchanged.
 */
package app.storage

import android.view.View
import com.example.hazelfilemanager.ui.storage.StorageActivity

class VisibilityUpdater(
    private val activity: StorageActivity
) : (Boolean?) -> Unit {

    override fun invoke(shouldShow: Boolean?) {
        shouldShow?.let {
            activity.binding.progressBar.visibility = if (shouldShow) View.VISIBLE else View.GONE
            activity.binding.loadingLayout.visibility = if (shouldShow) View.VISIBLE else View.GONE
        }
    }
}

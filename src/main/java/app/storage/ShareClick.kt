/*
 * Shares the storage browser's selection through ToastUtils.shareFiles. isSharing is set before
 * the share starts, so further taps do nothing while it stays true.
 */
package app.storage

import android.view.View
import app.extensions.AppState
import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.storage.StorageActivity

class ShareClick(
    private val activity: StorageActivity
) : (View) -> Unit {

    override fun invoke(v: View) {
        // When the panel is open, a tap only closes it. Sharing starts on a later tap.
        if (activity.isPanelOpen) {
            activity.isPanelOpen = false
            activity.binding.moreOptions.container.visibility = View.GONE
            // Closing the panel also clears isActionPending.
            AppState.isActionPending = false
        } else if (!activity.isSharing) {
            activity.isSharing = true
            activity.binding.moreOptions.container.visibility = View.GONE
            ToastUtils.shareFiles(activity, activity.selectedItems)
        }
    }
}

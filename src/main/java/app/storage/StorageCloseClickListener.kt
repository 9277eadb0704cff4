/*
 * Dispatches close-style taps on the storage screen by action code: 0 only leaves selection mode,
 * 1 clears the shared clipboard and finishes the activity unless it is busy, and any other code
 * opens the search bar.
 */
package app.storage

import android.view.View
import app.extensions.AppState
import com.example.hazelfilemanager.ui.storage.StorageActivity

class StorageCloseClickListener(
    private val activity: StorageActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                if (activity.isSelectionMode) {
                    activity.isSelectionMode = false
                    activity.binding.bottomActions.moreOptionsMenu.visibility = View.GONE
                }
            }

            1 -> {
                if (!activity.isBusy) {
                    AppState.clipboardFiles.clear()
                    activity.finish()
                }
            }

            else -> {
                activity.showSearchBar()
            }
        }
    }

}

/*
 * Serves the storage screen's overflow menu and an activity-result callback. A RESULT_OK result is
 * passed on as this activity's own result and triggers a reload. The menu refreshes the listing,
 * opens one sort dialog at a time, or forwards folder creation to the create-folder button.
 */
package app.storage

import android.app.Activity
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.PopupMenu
import app.dialogs.SortDialog
import app.extensions.Analytics
import app.home.SortDismissListener
import com.example.hazelfilemanager.ui.storage.StorageActivity
import filemanager.files.fileexplorer.R

class StorageMenuListener(private val activity: StorageActivity) : ActivityResultCallback<ActivityResult>,
     PopupMenu.OnMenuItemClickListener {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK)
            activity.loadFiles(false)
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navigation_refresh -> {
                Analytics.logEvent(activity, "files_menu_refresh")
                activity.loadFiles(false)
            }

            R.id.navigation_sortby -> {
                // isSortShowing is set here but not cleared in this file, so later taps do nothing
                // until something else resets it.
                if (!activity.isSortShowing) {
                    activity.isSortShowing = true
                    val dialog = SortDialog(activity, activity)
                    dialog.setOnDismissListener(
                        SortDismissListener(
                            activity,
                            3
                        )
                    )
                    dialog.show()
                    Analytics.logEvent(activity, "files_menu_sortby")
                }
            }

            R.id.navigation_createfolder -> {
                activity.binding.createFolderButton.performClick()
            }
        }
        // Returns true for every item, including ids not handled above, so every click counts as
        // consumed.
        return true
    }
}

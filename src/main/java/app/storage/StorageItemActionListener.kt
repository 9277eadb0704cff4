/*
 * Handles actions on the current selection by action code: 0 toggles favorite state of the first
 * selected file, 1 pastes clipboard files, and any other code starts renaming the first selected
 * file. Favorite and rename close selection mode first and log an analytics event. Paste is
 * refused with a toast while a file service is running, and skipped while the activity is busy.
 */
package app.storage

import android.view.View
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.extensions.Analytics
import app.extensions.isFileServiceRunning
import com.example.hazelfilemanager.ui.storage.StorageActivity
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StorageItemActionListener(private val activity: StorageActivity, private val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                if (activity.isSelectionMode) {
                    activity.isSelectionMode = false
                    activity.binding.bottomActions.moreOptionsMenu.visibility = View.GONE
                }
                // isFavorite and path are read on the main thread before launching, so the
                // background job works on values captured at tap time.
                val isFavorite = activity.isFavorite
                // Requires at least one selected file, and with several only the first is used.
                val path = activity.selectedFiles[0].path
                val callback = FavoriteToggleAction(activity)
                activity.viewModel.viewModelScope.launch(Dispatchers.IO) {
                    AddToFavoriteJob(
                        activity,
                        isFavorite,
                        path,
                        callback
                    ).run()
                }
                Analytics.logEvent(activity, "files_item_add_to_fav")
            }

            1 -> {
                if (activity.isFileServiceRunning()) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.please_wait_for_previous_operation),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (!activity.isBusy) {
                    activity.pasteFiles()
                }
            }

            else -> {
                if (activity.isSelectionMode) {
                    activity.isSelectionMode = false
                    activity.binding.bottomActions.moreOptionsMenu.visibility = View.GONE
                }
                val selectedFile = activity.selectedFiles[0]
                // The position is the item's index in the view model's list, or -1 if absent, and
                // files.value must be non-null here.
                val position = activity.viewModel.files.value!!.indexOf(selectedFile)
                activity.renameHelper.rename(selectedFile.file!!, position)
                Analytics.logEvent(activity, "files_item_rename")
            }
        }
    }

}

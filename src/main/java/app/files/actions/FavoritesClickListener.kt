/*
 * Handles favourites-related taps chosen by action. Action 0 removes the selected files from
 * favourites behind a loading dialog. Action 1 opens SearchFilesActivity for the current folder.
 * Any other value adds or removes the favourite state of the first selected file. The remove and
 * add branches set the activity's isDialogShowing flag first, so repeated taps are ignored. They
 * then pass a callback object, RemoveFavoriteAction or FavoriteToggleAction, to the view model.
 */
package app.files.actions

import android.content.Intent
import android.view.View
import com.example.hazelfilemanager.ui.files.FilesActivity
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity
import model.ActivitySource
import app.extensions.Analytics
import app.extensions.AppState
import filemanager.files.fileexplorer.R

class FavoritesClickListener(private val action: Int, private val activity: FilesActivity) :
    View.OnClickListener {

    override fun onClick(view: View) {

        when (action) {
            0 -> {//unfavorite Click
                if (!activity.isDialogShowing) {
                    activity.isDialogShowing = true
                    val title = activity.getString(R.string.unfavorite)
                    activity.showLoadingDialog(activity, title)
                    activity.viewModel.removeFromFavorite(activity, activity.selectedFiles, RemoveFavoriteAction(activity))
                }
            }
            1 -> {//search Click
                // The global AppState.isSearchOpened flag is set before launching, so a second tap
                // cannot start another search screen.
                if (!AppState.isSearchOpened) {
                    AppState.isSearchOpened = true
                    val intent = Intent(activity, SearchFilesActivity::class.java)
                    // The extras give the search screen its context: folder type, this screen as
                    // origin, the original source, the current path and the SD card flag.
                    intent.putExtra("folder_type", activity.folderType.value)
                    intent.putExtra(
                        "from_activity_from_observer",
                        ActivitySource.FilesActivity.value
                    )
                    intent.putExtra("from_activity", activity.fromActivity.value)
                    intent.putExtra("path", activity.currentPath)
                    intent.putExtra("is_sd_card", activity.isSdCard)
                    activity.searchLauncher.launch(intent)
                    // Runs only if a listener is registered, because of the null-safe invoke, and
                    // always passes false.
                    AppState.searchStateListener?.invoke(false)
                }
            }
            else -> {///addToFav Click
                if (!activity.isDialogShowing) {
                    activity.isDialogShowing = true
                    if (activity.isOptionsMenuShown) {
                        activity.isOptionsMenuShown = false
                        activity.binding.optionsBar.optionsMenu.visibility = View.GONE
                    }
                    // Passes the current isFavorite value and only the first selected file's path,
                    // so other selected files are not affected.
                    activity.viewModel.addToFavorite(
                        activity.isFavorite,
                        activity.selectedFiles[0].path,
                        activity,
                        FavoriteToggleAction(activity)
                    )
                    Analytics.logEvent(activity, "files_item_add_to_fav")
                }
            }
        }
    }
}

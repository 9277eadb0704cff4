/*
 * Handles three kinds of tap on the files screen, chosen by action: removing the selection from
 * favorites, opening file search for the current folder, and toggling favorite state of the first
 * selected file. Every branch works on the fragment's own state inside with(fragment), and both
 * favorite branches set the fragment's isBusy flag before calling the view model with a callback
 * object built around the fragment.
 */
package filesfragment.listeners

import android.content.Intent
import android.view.View
import app.extensions.AppState
import app.extensions.Analytics
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment
import filemanager.files.fileexplorer.R

class FilesFavoriteSearchClickListener(
    val fragment: FilesActivityAsFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                with(fragment) {
                    // The same isBusy guard stops a second tap from starting another removal
                    // while the progress dialog is up.
                    if (!isBusy) {
                        isBusy = true
                        (getHostContext() as BaseMediaActivity).showProgressDialog(
                            requireActivity(),
                            getString(R.string.unfavorite)
                        )
                        // The view model gets the host context, the whole selection and a
                        // RemoveFavoriteAction built around the fragment, and the progress dialog
                        // is already up when the request starts.
                        viewModel.removeFromFavorite(
                            getHostContext(),
                            selectedFiles,
                            RemoveFavoriteAction(
                                this
                            )
                        )

                    }
                }
            }
            1 -> {
                with(fragment) {
                    // Launches only while AppState.isSearchOpened is false and sets it before
                    // launching, so rapid repeat taps open a single search screen.
                    if (!AppState.isSearchOpened) {
                        AppState.isSearchOpened = true
                        val intent = Intent(getHostContext(), SearchFilesActivity::class.java)
                        intent.putExtra("folder_type", folderType.value)
                        intent.putExtra("is_sd_card", isSdCard)
                        intent.putExtra("path", currentPath)
                        // Launching through activityResultLauncher returns SearchFilesActivity's
                        // result to the fragment's registered callback.
                        activityResultLauncher.launch(intent)
                    }
                }
            }
            else -> {
                with(fragment) {
                    if (!isBusy) {
                        isBusy = true
                        if (isSelectionMode) {
                            isSelectionMode = false
                            binding.bottomBar.moreMenu.visibility = View.GONE
                        }

                        // Only the first selected file's path is sent, with the current isFavorite
                        // value, so this acts on one item even when more are selected.
                        viewModel.addToFavorite(
                            isFavorite,
                            selectedFiles[0].path,
                            getHostContext(),
                            FavoriteToggleAction(
                                this
                            )
                        )
                        Analytics.logEvent(getHostContext(), "files_item_add_to_fav")
                    }
                }
            }
        }
    }
}

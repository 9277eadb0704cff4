/*
 * Finishes a favorite toggle by choosing the toast from the fragment's isFavorite flag, then
 * clears the selection and releases the busy flag.
 */
package filesfragment.listeners

import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment
import filemanager.files.fileexplorer.R

class FavoriteToggleAction(private val fragment: FilesActivityAsFragment): () -> Unit {
    override fun invoke() {
        // Only the unfavorite branch resets isFavorite, and the add branch leaves it unchanged.
        if (fragment.isFavorite) {
            fragment.isFavorite = false
            ToastUtils.showToast(fragment.getHostContext(), fragment.resources.getString(R.string.unfavorite))
        } else ToastUtils.showToast(
            fragment.getHostContext(),
            fragment.resources.getString(R.string.add_to_favorites)
        )
        fragment.clearSelection()
        fragment.isBusy = false
    }
}

/*
 * Completes a favorite removal by reloading the files with true, showing the removed toast,
 * clearing the selection and releasing the busy flag.
 */
package filesfragment.listeners

import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment
import filemanager.files.fileexplorer.R

class RemoveFavoriteAction(private val fragment: FilesActivityAsFragment): () -> Unit {
    override fun invoke() {
        fragment.loadFiles(true)
        ToastUtils.showToast(
            fragment.getHostContext(),
            fragment.resources.getString(R.string.removeToFav)
        )
        fragment.clearSelection()
        fragment.isBusy = false
    }
}

/*
 * Acts as a Boolean callback for a deletion outcome on the files screen, turning the result into
 * either a dialog from the host activity or a failure toast.
 */
package filesfragment.listeners

import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment
import filemanager.files.fileexplorer.R

class FilesDeleteResultHandler(
    val fragment: FilesActivityAsFragment
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        with(fragment) {
            // The host context is cast to BaseMediaActivity, so the fragment must be hosted by
            // that activity type or the cast throws.
            if (granted) (getHostContext() as BaseMediaActivity).showFolderDeletedDialog(
                this
            )
            else ToastUtils
                .showToast(
                    getHostContext(),
                    getString(R.string.failed_to_delete)
                )
        }
    }
}

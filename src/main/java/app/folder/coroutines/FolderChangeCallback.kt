/*
 * Ends the folder list's selection once the properties dialog reports it is done, whatever the
 * dialog did.
 */
package app.folder.coroutines

import com.example.hazelfilemanager.ui.media.folder.FolderFragment

/** Runs when the folder properties dialog is done: the selection ends. */
class FolderChangeCallback(private val fragment: FolderFragment) : () -> Unit {
    override fun invoke() {
        fragment.clearSelection()
    }
}

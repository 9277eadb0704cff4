/*
 * Clearing the selection is passed entirely to the fragment, which refreshes its list with false.
 */
package filesfragment.listeners

import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment

class ClearSelectionAction(private val fragment: FilesActivityAsFragment): () -> Unit {
    override fun invoke() {
        fragment.refreshList(false)
    }
}

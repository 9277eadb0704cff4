/*
 * Each invocation only calls exitSelectionMode on the search activity. Nothing else is reloaded
 * here.
 */
package app.search

import com.example.hazelfilemanager.ui.media.search.SearchMediaFolderActivity

class ReloadAction(private val activity: SearchMediaFolderActivity) : () -> Unit {
    override fun invoke() {
        activity.exitSelectionMode()
    }
}

/*
 * Runnable that scrolls the fragment's RecyclerView to a position fixed at construction whenever
 * it runs.
 */
package app.folder.coroutines

import com.example.hazelfilemanager.ui.media.folder.FolderFragment

class ScrollToPositionRunnable(
    private val fragment: FolderFragment,
    private val position: Int
) : Runnable {
    override fun run() {
        fragment.binding.recyclerView.scrollToPosition(position)
    }
}

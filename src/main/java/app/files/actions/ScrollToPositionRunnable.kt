/*
 * A Runnable that, when run, jumps the activity's recycler view to the position given at
 * construction.
 */
package app.files.actions

import com.example.hazelfilemanager.ui.files.FilesActivity

class ScrollToPositionRunnable(private val activity: FilesActivity, private val position: Int) :
    Runnable {
    override fun run() {
        activity.binding.recyclerView.scrollToPosition(position)
    }

}

/*
 * Checks whether an SD card path is available and shows the selection popup menu, anchored to the
 * selection more button, only if it is. run does the check in the caller's context, then switches
 * to the main dispatcher, where SelectionMenuPresenter builds and shows the menu.
 */
package app.storage

import androidx.appcompat.widget.PopupMenu
import app.extensions.isSdCardPathAvailable
import com.example.hazelfilemanager.ui.storage.StorageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SelectionMenuCoroutine(
    private val activity: StorageActivity
) {

    suspend fun run() {
        val showMenu = activity.isSdCardPathAvailable()
        withContext(Dispatchers.Main) {
            val cb = SelectionMenuPresenter(
                showMenu,
                activity
            )
            cb.update()
        }
    }

    class SelectionMenuPresenter(
        private val showMenu: Boolean,
        private val activity: StorageActivity
    ) {
        fun update() {
            if (showMenu) {
                val popup = PopupMenu(activity, activity.binding.selectionMoreButton, 0, 0, filemanager.files.fileexplorer.R.style.PopupTheme)
                popup.menuInflater.inflate(filemanager.files.fileexplorer.R.menu.storage_selection_menu, popup.menu)
                // The folder path is read when the menu is built, so the listener keeps that value
                // even if the folder changes later.
                popup.setOnMenuItemClickListener(StorageSwitchListener(activity, activity.currentFolder.path))
                popup.show()
            }
        }
    }
}

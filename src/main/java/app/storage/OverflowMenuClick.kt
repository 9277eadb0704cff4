/*
 * Opens the main overflow popup, anchored to the more button and styled with PopupTheme. Its item
 * clicks go to StorageMenuListener.
 */
package app.storage

import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.listeners.PopupDismissListener
import com.example.hazelfilemanager.ui.storage.StorageActivity

class OverflowMenuClick(
    private val activity: StorageActivity
) : (View) -> Unit {

    override fun invoke(v: View) {
        // When isMenuShowing is already true, the tap is ignored and no popup is built.
        if (!activity.isMenuShowing) {
            val popup = PopupMenu(activity, activity.binding.moreButton, 0, 0, filemanager.files.fileexplorer.R.style.PopupTheme)
            popup.menuInflater.inflate(filemanager.files.fileexplorer.R.menu.storage_main_menu, popup.menu)
            popup.setOnMenuItemClickListener(StorageMenuListener(activity))
            popup.show()
            popup.setOnDismissListener(PopupDismissListener(12))
        }
    }
}

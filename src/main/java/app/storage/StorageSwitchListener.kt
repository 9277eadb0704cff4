/*
 * Maps a popup menu pick to a storage root through getStoragePath, then opens that root in the
 * browser as a fresh folder.
 */
package app.storage

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import app.extensions.getStoragePath
import com.example.hazelfilemanager.ui.storage.StorageActivity
import filemanager.files.fileexplorer.R

/**
 * The internal storage / SD card switcher of the storage browser: opens the root of the chosen
 * storage, unless [currentPath] (the folder shown when the menu opened) is already on it.
 */
class StorageSwitchListener(
    private val activity: StorageActivity,
    private val currentPath: String
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Unknown item ids return false, which leaves the click unconsumed.
        val root = when (item.itemId) {
            R.id.navigation_internal_storage -> activity.getStoragePath(false)
            R.id.navigation_sd_card -> activity.getStoragePath(true)
            else -> return false
        }
        // An empty root opens nothing. With root /storage/emulated/0, a currentPath of
        // /storage/emulated/0/Download already starts with it, so the browser stays where it is.
        if (root.isNotEmpty() && !currentPath.startsWith(root)) activity.openFolder(root, true)
        return true
    }
}

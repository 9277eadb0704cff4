package mitara

import com.example.hazelfilemanager.ui.mitara.MitaRa

/**
 * Called by the MediaStore observer when files change: reloads the storage figures and the large
 * files, unless the screen is already closing.
 */
class StorageRefreshCallback(private val storage: MitaRa) : () -> Unit {
    override fun invoke() {
        if (storage.isFinishing || storage.isDestroyed) return
        storage.calculateStorage()
        storage.fetchLargeFiles()
    }
}

/*
 * Turns MediaStore change watching on or off for a MitaRa screen. The callback, main-thread
 * handler, observer and resolver are kept in that screen's fields, so the off path can unregister
 * what the on path registered.
 */
package mitara

import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import app.extensions.AppState
import app.extensions.MediaStoreObserver
import com.example.hazelfilemanager.ui.mitara.MitaRa

internal class ContentObserverToggle(private val storage: MitaRa) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        if (enabled) {
            // Watch external MediaStore files so the storage screen can refresh on changes.
            storage.refreshCallback = StorageRefreshCallback(storage)
            storage.handler = Handler(Looper.getMainLooper())
            // refreshCallback and handler must be assigned before this call because they are read
            // back from the screen's fields as arguments.
            storage.fileViewModelHolder = MediaStoreObserver(
                AppState.folderType,
                true,
                false,
                false,
                false,
                null,
                storage.applicationContext,
                storage.refreshCallback,
                storage.handler
            )
            val cr = storage.contentResolver
            storage.resolver = cr
            cr?.registerContentObserver(
                MediaStore.Files.getContentUri("external"),
                true,
                storage.fileViewModelHolder!!
            )
        } else {
            // Unregistering goes through the resolver saved at registration. If no observer is
            // held, only the callback and handler are cleared below, so calls should alternate
            // true and false.
            storage.fileViewModelHolder?.let { observer ->
                storage.resolver?.unregisterContentObserver(observer)
                storage.fileViewModelHolder = null
                storage.resolver = null
            }
            storage.refreshCallback = null
            storage.handler = null
        }
    }
}

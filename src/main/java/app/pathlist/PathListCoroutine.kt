/*
 * Resolves the internal storage root off the main thread, then hands it to the path bar's click
 * callback on Main.
 */
package app.pathlist

import android.view.View
import app.extensions.getStoragePath
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A tap on the root entry of the path bar while internal storage is shown: goes to the root of
 * internal storage (the file-system root itself is not browsable). Run off the main thread.
 */
class PathListCoroutine(private val view: View?, private val adapter: PathListAdapter) {
    suspend fun invoke() {
        // With no view, no context or no path, it returns without calling the callback.
        val root = view?.context?.getStoragePath(false) ?: return
        withContext(Dispatchers.Main) { adapter.onPathClick(root) }
    }
}

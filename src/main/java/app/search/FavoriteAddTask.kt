/*
 * Adds or removes a file path in the favorites table depending on the current flag, then runs the
 * caller's callback on the main thread once the database write has finished.
 */
package app.search

import android.content.Context
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.dbmodel.FavoriteFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FavoriteAddTask(
    private val context: Context,
    private val isFavorite: Boolean,
    private val filePath: String,
    private val callback: () -> Unit
) {
    suspend fun execute() {
        val db = AppDatabase.getInstance(context)
        val dao = db?.favoriteDao()

        // Already a favorite: remove it, otherwise store it
        if (isFavorite) dao!!.removeByPath(filePath)
        else dao!!.insert(FavoriteFile(0, filePath))
        // The callback runs only after the write returns, so it sees the updated favorites.
        withContext(Dispatchers.Main) {
            callback()
        }
    }
}

/*
 * Toggles a path's favorite record in the database, then runs a callback on the main thread.
 * isFavorite is the state before the toggle: false inserts a record and true deletes it.
 */
package app.filefragment.callbacks

import android.content.Context
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.dbmodel.FavoriteFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class AddFavoriteCoroutine(
    private val context: Context,
    private val isFavorite: Boolean,
    private val path: String,
    private val callback: () -> Unit
) {
    suspend fun run() {
        val favoriteDao = AppDatabase.getInstance(context)!!.favoriteDao()
        // Both insert and delete use the absolute form of the path, so a record stored by one is
        // found by the other.
        val filePath = File(path).absolutePath
        if (!isFavorite) {
            favoriteDao.insert(
                FavoriteFile(
                    0,
                    filePath
                )
            )
        } else {
            favoriteDao.deleteByPath(filePath)
        }
        withContext(Dispatchers.Main) {
            callback.invoke()
        }
    }
}

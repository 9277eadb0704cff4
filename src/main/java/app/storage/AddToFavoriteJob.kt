/*
 * Adds or removes one path in the favorites table on whatever dispatcher the caller uses, then
 * switches to the main thread to run the callback. The callback runs only after the database write
 * returns.
 */
package app.storage

import android.content.Context
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.dbmodel.FavoriteFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AddToFavoriteJob(
    private val context: Context,
    private val isFavorite: Boolean,
    private val path: String,
    private val callback: () -> Unit,
) {

    suspend fun run() {
        val db = AppDatabase.DatabaseProvider.getInstance(context)
        // The !! throws if the provider returns null, and the callback is then never reached.
        val favoriteDao = db?.favoriteDao()!!
        // When the flag is set the entry is removed, otherwise it is inserted
        if (isFavorite) {
            favoriteDao.deleteByPath(path)
        }
        else {
            favoriteDao.insert(FavoriteFile(0, path))
        }
        withContext(Dispatchers.Main) {
            AddToFavoriteCallbackJob(callback).run()

        }
    }

    private class AddToFavoriteCallbackJob(private val callback: () -> Unit) {
        suspend fun run() {
            callback()
        }
    }
}

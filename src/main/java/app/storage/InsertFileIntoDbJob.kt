/*
 * Builds one FileData record from a File's name, absolute path, length, modification time and
 * directory flag, with isSelected starting false, and inserts it through the media DAO. SQLite
 * errors and other exceptions are caught and logged instead of being passed to the caller.
 */
package app.storage

import android.app.Application
import android.database.sqlite.SQLiteException
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.filemanager.model.FileData
import java.io.File
import timber.log.Timber

internal class InsertFileIntoDbJob(
    private val application: Application,
    private val file: File
) {

    suspend fun run() {
        try {
            val db = AppDatabase.DatabaseProvider.getInstance(application)
            // If the database instance is null, the safe calls skip the insert without logging.
            db?.mediaDao()?.insertFileData(
                FileData(
                    file = file, name = file.name, path = file.absolutePath,
                    size = file.length(), lastModified = file.lastModified(), isDirectory = file.isDirectory,
                    isSelected = false
                )
            )
        } catch (e: SQLiteException) {
            Timber.tag("StorageViewModel")
            Timber.e("Database Exception %s: ", e.message)
        } catch (exception: Exception) {
            Timber.tag("StorageViewModel")
            Timber.e("General Exception %s: ", exception.message)
        }
    }
}

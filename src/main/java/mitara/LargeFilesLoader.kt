/*
 * Loads the large files of internal storage or the SD card and clears their records from Room.
 * load first runs collectLargeFiles, which queries Room with the size limit from preferences and
 * keeps the records that the repository's shouldInclude accepts. It then asks the repository for
 * files of at least minSize in the preferred sort order. The Room records matching that list are
 * deleted before the list is returned, and any exception yields an empty list instead.
 */
package mitara

import android.content.Context
import app.extensions.getFileSizeLimit
import app.extensions.getSortType
import model.ActivitySource
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.filemanager.model.FileData
import app.database.FileDao
import java.io.File
import timber.log.Timber

/**
 * minSize goes to the repository unchanged, and isInternalStorageSelected is true for internal
 * storage and false for the SD card.
 */
class LargeFilesLoader(
    private val context: Context,
    private val viewModel: MitaRaViewModel,
    private val minSize: Long,
    private val isInternalStorageSelected: Boolean,
    private val source: ActivitySource
) {

    suspend fun load(): ArrayList<FileData> {
        return try {
            // Collect the large files recorded in Room's DB
            collectLargeFiles(context,viewModel,isInternalStorageSelected,source)

            // Get sort order from preferences
            val sortOrder = context.getSortType()

            // Load the large files
            val returnAbleList = viewModel.repository.loadLargeFiles(context,minSize,sortOrder,
                isInternalStorageSelected, source
            )
            // Remove the loaded files' records from Room
            // A null database instance leaves fileDao null, so no records are deleted.
            val fileDao: FileDao? =
                AppDatabase.DatabaseProvider.getInstance(context)?.mediaDao()
            fileDao?.deleteFileDataList(returnAbleList)
            Timber.tag("MitaRaViewModel").d("returnAbleList: 2")
            returnAbleList


        } catch (e: Exception) {
            // A failure in any step, including the Room query, lands here, so callers cannot tell
            // an error from a search that found nothing.
            Timber.tag("MitaRaViewModel").e(e, "getLargeFiles: ")
            Timber.tag("MitaRaViewModel").d("returnAbleList: 3")
            ArrayList()
        }

    }

    private fun collectLargeFiles(
        context: Context,
        viewModel: MitaRaViewModel,
        isInternalStorageSelected: Boolean,
        source: ActivitySource
    ) {
        val returnAbleList = ArrayList<FileData>()
        // With a limit of 100, the threshold is 100 × 1024 × 1024 = 104,857,600 bytes. A null
        // database makes dao and results null, so nothing is collected.
        val dao = AppDatabase.DatabaseProvider.getInstance(context)?.mediaDao()
        // The size limit is in megabytes
        val results = dao?.getFilesSince(context.getFileSizeLimit() * 1024L * 1024)
        // A null or empty result skips both the loop and the log line.
        if (results != null && results.isNotEmpty()) {
            for (fileData in results) {
                val file = File(fileData.path)
                // Each record is kept or dropped by the storage choice and the source, tested on a
                // File built from its path.
                if (viewModel.repository.shouldInclude(
                        context,
                        isInternalStorageSelected,
                        source,
                        file
                    )
                ) {
                    // The record's uri becomes a String and its path a File, and the other fields
                    // are copied as they are.
                    val data = FileData(
                        uri = fileData.uri.toString(),
                        file = file,
                        name = fileData.name,
                        path = fileData.path,
                        size = fileData.size,
                        mimeType = fileData.mimeType,
                        lastModified = fileData.lastModified,
                        mediaType = fileData.mediaType,
                        isDirectory = fileData.isDirectory
                    )
                    returnAbleList.add(data)
                }

            }
             Timber.tag("MitaRaViewModel").d("returnAbleList: 1")
        }

    }
}

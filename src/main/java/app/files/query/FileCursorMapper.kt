/*
 * Maps each row of a MediaStore Files query to a FileData, directories included, and appends it to
 * the shared results list. Unlike the folder collectors, it does not filter by parent folder. It
 * serves as a queryCursor block and is called once per row.
 */
package app.files.query

import android.database.Cursor
import android.provider.MediaStore
import app.extensions.isHiddenPath
import app.extensions.fileNameOf
import com.example.hazelfilemanager.filemanager.model.FileData
import java.io.File
import timber.log.Timber

class FileCursorMapper(
    private val results: ArrayList<FileData>,
    private val includeHidden: Boolean
) : (Cursor) -> Unit {

    override fun invoke(cursor: Cursor) {
        try {
            val filePath = cursor.getStringColumn(MediaStore.Files.FileColumns.DATA)
            val fileName = cursor.getStringColumn(MediaStore.Files.FileColumns.DISPLAY_NAME)
                .ifEmpty { fileNameOf(filePath) }

            val size = cursor.getLongColumn(MediaStore.Files.FileColumns.SIZE)
            // Seconds from MediaStore become milliseconds, so 20 becomes 20,000.
            val lastModified = cursor.getLongColumn(MediaStore.Files.FileColumns.DATE_MODIFIED) * 1000

            val file = File(filePath)
            // A recorded size of 0 is replaced by the length on disk.
            val actualSize = if (size == 0L) file.length() else size

            val data = FileData(
                file = file,
                name = fileName,
                path = filePath,
                size = actualSize,
                lastModified = lastModified,
                isDirectory = file.isDirectory
            )
            // Rows with a null size (read as -1) or a missing file, for which lastModified returns
            // 0, are not added.
            if (actualSize < 0 || file.lastModified() == 0L) return

            // Paths that isHiddenPath flags are kept only when includeHidden is set.
            if (includeHidden) {
                results.add(data)
            } else if (filePath.isHiddenPath().not()) {
                results.add(data)
            }
        } catch (e: Exception) {
            Timber.tag("test")
            Timber.i(e.printStackTrace().toString())
        }
    }
}

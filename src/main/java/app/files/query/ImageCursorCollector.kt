/*
 * Collects MediaStore image rows whose parent folder equals folder into the shared results list as
 * FileData, one row per call when passed to queryCursor. Rows outside folder, rows with a null
 * size and rows whose file is missing are skipped. Rows in hidden folders are kept only when
 * includeHidden is set.
 */
package app.files.query

import android.database.Cursor
import android.provider.MediaStore
import app.extensions.getParentFolder
import app.extensions.isHiddenFolderPath
import app.extensions.fileNameOf
import com.example.hazelfilemanager.filemanager.model.FileData
import java.io.File
import timber.log.Timber

class ImageCursorCollector(
    private val folder: String,
    private val includeHidden: Boolean,
    private val results: ArrayList<FileData>
) : (Cursor) -> Unit {

    override fun invoke(cursor: Cursor) {
        try {
            val filePath = cursor.getStringColumn(MediaStore.Images.Media.DATA)
            val fileName = cursor.getStringColumn(MediaStore.Images.Media.DISPLAY_NAME)
                .ifEmpty { fileNameOf(filePath) }

            val size = cursor.getLongColumn(MediaStore.Images.Media.SIZE)
            // Seconds times 1000 gives milliseconds, so 3 becomes 3,000.
            val lastModified = cursor.getLongColumn(MediaStore.Images.Media.DATE_MODIFIED) * 1000

            val file = File(filePath)

            // The parent must equal folder as a string. A null size, read as -1, is dropped here
            // as well.
            if (filePath.getParentFolder() != folder || size < 0) return

            // A size of 0 is replaced by the length on disk. A missing file reports lastModified 0
            // and is skipped on the next line.
            val actualSize = if (size == 0L) file.length() else size
            if (file.lastModified() == 0L) return

            val data = FileData(
                file = file,
                name = fileName,
                path = filePath,
                size = actualSize,
                lastModified = lastModified
            )

            if (includeHidden) {
                results.add(data)
            } else if (isHiddenFolderPath(filePath).not()) {
                results.add(data)
            }
        } catch (e: Exception) {
            Timber.tag("FileListing")
            Timber.e(e, "getImagesFromFolder: ")
        }
    }
}

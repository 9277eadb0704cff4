/*
 * Turns one video row of a media-store query into a FileData. The row is kept only if the file
 * sits directly in folder, has a known size, exists on disk and passes the hidden-folder rule.
 * Each call reads the cursor's current position without moving it, and appends to the shared
 * results list, which the caller owns and reads after the query.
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

/**
 * Reads the MediaStore.Video columns and collects rows whose parent folder equals folder into
 * results.
 */
class VideoCursorCollector(
    val folder: String,
    private val includeHidden: Boolean,
    private val results: ArrayList<FileData>
) : (Cursor) -> Unit {

    override fun invoke(cursor: Cursor) {
        try {
            val filePath = cursor.getStringColumn(MediaStore.Video.Media.DATA)
            // An empty display name falls back to fileNameOf(filePath).
            val fileName = cursor.getStringColumn(MediaStore.Video.Media.DISPLAY_NAME)
                .ifEmpty { fileNameOf(filePath) }

            val size = cursor.getLongColumn(MediaStore.Video.Media.SIZE)
            // Seconds to milliseconds: 5 becomes 5000, and a null column gives -1000.
            val lastModified = cursor.getLongColumn(MediaStore.Video.Media.DATE_MODIFIED) * 1000

            val file = File(filePath)

            // Rows outside folder are skipped. A negative size means the SIZE column was null.
            if (filePath.getParentFolder() != folder || size < 0) return

            // A provider size of 0 is replaced by the length on disk.
            val actualSize = if (size == 0L) file.length() else size
            // File.lastModified gives 0 for a missing or unreadable file, so stale rows are
            // dropped. The date kept is still the column's value.
            if (file.lastModified() == 0L) return

            val data = FileData(
                file = file,
                name = fileName,
                path = filePath,
                size = actualSize,
                lastModified = lastModified
            )

            // Hidden-folder paths are kept only when includeHidden is on.
            if (includeHidden) {
                results.add(data)
            } else if (isHiddenFolderPath(filePath).not()) {
                results.add(data)
            }
        } catch (e: Exception) {
            Timber.tag("test")
            Timber.i(e.printStackTrace().toString())
        }
    }
}

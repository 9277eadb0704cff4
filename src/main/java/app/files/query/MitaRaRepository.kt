package app.files.query

import android.content.Context
import android.os.StatFs
import android.provider.MediaStore
import app.extensions.getStoragePath
import app.extensions.isShowHidden
import com.example.hazelfilemanager.filemanager.model.FileData

/** Reads files from the media store and storage figures from the volumes. */
class MitaRaRepository {

    private val mediaProjection = arrayOf(
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.SIZE,
        MediaStore.MediaColumns.DATE_MODIFIED
    )

    private fun collectFolder(
        context: Context, uri: android.net.Uri, folder: String, sortType: SortOrder,
        collector: (Cursor: android.database.Cursor) -> Unit
    ) = context.queryCursor(
        uri, mediaProjection, MediaStore.MediaColumns.DATA + " LIKE ?", arrayOf("$folder/%"),
        getSortOrder(sortType), collector
    )

    /** The images directly inside [folder]. */
    fun getImages(context: Context, folder: String, sortType: SortOrder): ArrayList<FileData> {
        val results = ArrayList<FileData>()
        collectFolder(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folder, sortType,
            ImageCursorCollector(folder, isShowHidden(context), results))
        return results
    }

    /** The videos directly inside [folder]. */
    fun getVideos(context: Context, folder: String, sortType: SortOrder): ArrayList<FileData> {
        val results = ArrayList<FileData>()
        collectFolder(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, folder, sortType,
            FolderCursorCollector(folder, isShowHidden(context), results))
        return results
    }

    /** The audio files directly inside [folder]. */
    fun getAudios(context: Context, folder: String, sortType: SortOrder): ArrayList<FileData> {
        val results = ArrayList<FileData>()
        collectFolder(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, folder, sortType,
            AudioCursorCollector(folder, isShowHidden(context), results))
        return results
    }

    private fun stat(path: String): StatFs? = if (path.isEmpty()) null else try {
        StatFs(path)
    } catch (e: IllegalArgumentException) {
        null
    }

    private fun internal(context: Context) = stat(context.getStoragePath(false))
    private fun sdCard(context: Context) = stat(context.getStoragePath(true))

    fun getInternalTotalSpace(context: Context): Long = internal(context)?.totalBytes ?: 0L
    fun getInternalFreeSpace(context: Context): Long = internal(context)?.availableBytes ?: 0L
    fun getSdCardTotalSpace(context: Context): Long = sdCard(context)?.totalBytes ?: 0L
    fun getSdCardFreeSpace(context: Context): Long = sdCard(context)?.availableBytes ?: 0L
}

/*
 * Queries the media store and the file system for the file lists, counts and sizes the screens
 * show. Media queries go through Context.queryCursor with a LIKE on the DATA column. Each row goes
 * to a collector or FileCursorMapper that fills an ArrayList, and several results are then checked
 * against the disk with isIncluded or shouldInclude. Storage figures come from a fresh StatFs per
 * call, falling back to 0 when a volume is absent. The companion groups media rows into per-folder
 * buckets, and listFiles keeps the caller's back stack as it lists a folder.
 */
package app.files.query

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.Uri
import androidx.core.graphics.drawable.toBitmap
import app.extensions.saveBitmap
import app.model.ApplicationModel
import model.ActivitySource
import java.io.File
import android.os.StatFs
import android.provider.MediaStore
import app.extensions.getStoragePath
import com.example.hazelfilemanager.filemanager.model.Bucket
import app.extensions.isHiddenPath
import app.extensions.isShowHidden
import app.extensions.getSortType
import kotlinx.coroutines.launch
import com.example.hazelfilemanager.filemanager.model.FileData

/** Reads files from the media store and storage figures from the volumes. */
class MitaRaRepository {

    /**
     * The four columns the file lists need: path, display name, size and modification time.
     */
    private val mediaProjection = arrayOf(
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.SIZE,
        MediaStore.MediaColumns.DATE_MODIFIED
    )

    /**
     * The pattern "$folder/%" matches the whole subtree below folder. The collector decides which
     * rows to keep; VideoCursorCollector, for one, keeps only direct children.
     */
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
            VideoCursorCollector(folder, isShowHidden(context), results))
        return results
    }

    /** The audio files directly inside [folder]. */
    fun getAudios(context: Context, folder: String, sortType: SortOrder): ArrayList<FileData> {
        val results = ArrayList<FileData>()
        collectFolder(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, folder, sortType,
            AudioCursorCollector(folder, isShowHidden(context), results))
        return results
    }

    /** How many images [folder] holds (the properties of an image folder). */
    fun countImages(context: Context, folder: String): Long =
        getImages(context, folder, SortOrder.NEWFIRST).size.toLong()

    /** How many videos [folder] holds. */
    fun countVideos(context: Context, folder: String): Long =
        getVideos(context, folder, SortOrder.NEWFIRST).size.toLong()

    /** How many files lie directly in [folder]. */
    fun countFiles(context: Context, folder: String): Long =
        (File(folder).listFiles()?.count { it.isFile } ?: 0).toLong()

    /**
     * An empty path (no such volume) or one StatFs rejects gives null, which the space getters
     * turn into 0.
     */
    private fun stat(path: String): StatFs? = if (path.isEmpty()) null else try {
        StatFs(path)
    } catch (e: IllegalArgumentException) {
        null
    }

    private fun internal(context: Context) = stat(context.getStoragePath(false))
    private fun sdCard(context: Context) = stat(context.getStoragePath(true))

    /**
     * Each getter builds its own StatFs, so every call reads the volume afresh. availableBytes is
     * the space this app may use, not raw free blocks.
     */
    fun getInternalTotalSpace(context: Context): Long = internal(context)?.totalBytes ?: 0L
    fun getInternalFreeSpace(context: Context): Long = internal(context)?.availableBytes ?: 0L
    fun getSdCardTotalSpace(context: Context): Long = sdCard(context)?.totalBytes ?: 0L
    fun getSdCardFreeSpace(context: Context): Long = sdCard(context)?.availableBytes ?: 0L

    /** Every file the media store knows, on all volumes. */
    val EXTERNAL_FILES_URI: Uri = MediaStore.Files.getContentUri("external")

    /** Total size of the rows of [uri] under [storagePath] that match [selection]. */
    fun getFilesSize(
        context: Context, storagePath: String, uri: Uri, selection: String?, selectionArgs: Array<String?>?
    ): Long {
        // Example: selection "mime_type=?" with ["application/pdf"] and storagePath
        // "/storage/emulated/0" gives "(mime_type=?) AND _data LIKE ?" with args
        // ["application/pdf", "/storage/emulated/0/%"].
        var total = 0L
        val where = (if (selection == null) "" else "($selection) AND ") + MediaStore.MediaColumns.DATA + " LIKE ?"
        // A type the device does not know (null) matches no row.
        val args = (selectionArgs ?: emptyArray()).map { it ?: "" } + "$storagePath/%"
        // The storage path is appended last, so it binds to the LIKE placeholder that closes the
        // where clause.
        context.queryCursor(uri, arrayOf(MediaStore.MediaColumns.SIZE), where, args.toTypedArray()) {
            total += it.getLong(0)
        }
        return total
    }

    /**
     * Files of at least [minSize] bytes in [sortOrder] that [shouldInclude] lets through.
     */
    fun loadLargeFiles(
        context: Context, minSize: Long, sortOrder: SortOrder, isInternalStorageSelected: Boolean,
        source: ActivitySource
    ): ArrayList<FileData> {
        val found = ArrayList<FileData>()
        // Size filtering happens in the query, and so does sorting; filterTo keeps that order.
        context.queryCursor(
            EXTERNAL_FILES_URI, mediaProjection, MediaStore.MediaColumns.SIZE + " >= ?", arrayOf(minSize.toString()),
            getSortOrder(sortOrder), FileCursorMapper(found, isShowHidden(context))
        )
        return found.filterTo(ArrayList()) { shouldInclude(context, isInternalStorageSelected, source, File(it.path)) }
    }

    /**
     * Whether a large file belongs in the list: an existing file that, when the list is for the
     * storage analysis, lies on the storage chosen there (any storage otherwise).
     */
    fun shouldInclude(context: Context, isInternalStorageSelected: Boolean, source: ActivitySource, file: File): Boolean {
        if (!file.isFile) return false
        if (source != ActivitySource.MitaRa) return true
        // isInternalStorageSelected true looks up the internal root through getStoragePath(false);
        // false looks up the SD card root.
        val root = context.getStoragePath(!isInternalStorageSelected)
        // The trailing slash keeps a sibling such as "/storage/emulated/01" from matching root
        // "/storage/emulated/0". With no such storage (empty root) nothing is included.
        return root.isNotEmpty() && file.absolutePath.startsWith("$root/")
    }

    /**
     * The apps the user installed (system apps left out). Each icon is cached once as
     * app_icon/<packageName>.png, where the app lists load it from.
     */
    fun getAllInstalledApps(context: Context): ArrayList<ApplicationModel> {
        val pm = context.packageManager
        // getDir creates the private app_icon folder when it does not exist yet.
        val iconDir = context.getDir("app_icon", Context.MODE_PRIVATE)
        val apps = ArrayList<ApplicationModel>()
        for (info in pm.getInstalledApplications(0)) {
            // Updated system apps keep FLAG_SYSTEM too, so they are skipped as well.
            if (info.flags and ApplicationInfo.FLAG_SYSTEM != 0) continue
            // An app with neither publicSourceDir nor sourceDir is left out entirely.
            val apk = File(info.publicSourceDir ?: info.sourceDir ?: continue)
            val iconFile = File(iconDir, info.packageName + ".png")
            // An icon already cached is never written again, so a later icon change of the same
            // package keeps the old file.
            if (!iconFile.exists()) {
                try {
                    saveBitmap(iconFile.absolutePath, info.loadIcon(pm).toBitmap())
                } catch (e: IllegalArgumentException) {
                    // An icon without a size is not cached; the lists show the placeholder.
                }
            }
            // Size and date are those of the single APK file at that path.
            apps.add(ApplicationModel(info, info.loadLabel(pm).toString(), apk.absolutePath, null, apk.length(), apk.lastModified(), false))
        }
        return apps
    }
    /**
     * Used space is total minus available, so reserved blocks count as used. With no volume both
     * are 0 and so is the result. Example: total 64,000,000,000 and available 20,000,000,000 give
     * 44,000,000,000.
     */
    fun getInternalUsedSpace(context: Context): Long = getInternalTotalSpace(context) - getInternalFreeSpace(context)
    fun getSdCardUsedSpace(context: Context): Long = getSdCardTotalSpace(context) - getSdCardFreeSpace(context)

    /**
     * The APK files the media store knows, in [sortOrder], that [isIncluded] lets through (the
     * files tab of the apps screen).
     */
    fun loadFiles(context: Context, sortOrder: SortOrder, includeHidden: Boolean, filter: ActivitySource): ArrayList<FileData> {
        val found = ArrayList<FileData>()
        context.queryCursor(
            EXTERNAL_FILES_URI, mediaProjection, MediaStore.MediaColumns.DATA + " LIKE ?", arrayOf("%.apk"),
            getSortOrder(sortOrder), FileCursorMapper(found, includeHidden)
        )
        return found.filterTo(ArrayList()) { isIncluded(context, includeHidden, filter, File(it.path)) }
    }

    /**
     * Lists the folder [path] for the storage browser: its children (hidden ones only when they are
     * shown) in the saved sort order, folders first (their child counts come later), posted to
     * [files] on the main thread through [scope]. [pathHistory] is the back stack of shown folders:
     * a first load starts it at [path]; a load that goes into another folder than [currentPath]
     * ([incrementIndex]) pushes [path]. Call off the main thread.
     */
    fun listFiles(
        context: Context, path: String, currentPath: String, pathHistory: ArrayList<String>,
        scope: kotlinx.coroutines.CoroutineScope, files: androidx.lifecycle.MutableLiveData<ArrayList<FileData>>,
        incrementIndex: Boolean, isInitialLoad: Boolean
    ) {
        // File.listFiles gives null for a missing or unreadable folder, which lists as empty.
        val showHidden = isShowHidden(context)
        val children = File(path).listFiles()?.filter { showHidden || !it.name.startsWith(".") } ?: emptyList()
        val list = ArrayList(children.map {
            FileData(
                file = it, name = it.name, path = it.absolutePath, size = if (it.isDirectory) 0L else it.length(),
                lastModified = it.lastModified(), isDirectory = it.isDirectory
            )
        })
        val sorted = app.extensions.ToastUtils.sortFiles(context.getSortType(), list, true)
        // Example: with history [/a] and currentPath /a, opening /a/b with incrementIndex true
        // makes it [/a, /a/b]. Reloading /a/b while currentPath is already /a/b, or loading with
        // incrementIndex false, leaves it unchanged.
        if (isInitialLoad) {
            pathHistory.clear()
            pathHistory.add(path)
        } else if (incrementIndex && path != currentPath) {
            pathHistory.add(path)
        }
        // Only the posting runs on Main. If scope is cancelled first, files keeps its old value
        // while pathHistory has already changed.
        scope.launch(kotlinx.coroutines.Dispatchers.Main) { files.value = sorted }
    }

    companion object {
        /**
         * Whether a media file read from the cache or the media store is shown: it still exists,
         * and it lies in no hidden folder unless hidden files are shown. Every [filter] (the
         * screen that asked) sees the same files.
         */
        @JvmStatic
        fun isIncluded(context: Context, includeHidden: Boolean, filter: ActivitySource, file: File): Boolean =
            file.exists() && (includeHidden || !file.absolutePath.isHiddenPath())

        /** The folders holding images, one bucket each, from the media store. */
        @JvmStatic
        fun queryImages(context: Context, showHidden: Boolean, filter: ActivitySource): ArrayList<Bucket> =
            queryBuckets(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, showHidden, filter)

        /** The folders holding videos, one bucket each, from the media store. */
        @JvmStatic
        fun queryVideos(context: Context, showHidden: Boolean, filter: ActivitySource): ArrayList<Bucket> =
            queryBuckets(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, showHidden, filter)

        /** The folders holding audio files, one bucket each, from the media store (up to Android 10). */
        @JvmStatic
        fun queryAudios(context: Context, showHidden: Boolean, filter: ActivitySource): ArrayList<Bucket> =
            queryBuckets(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, showHidden, filter)

        /** Same as [queryAudios] on the named external volume that scoped storage (Android 11+) uses. */
        @JvmStatic
        fun queryAudios30ScopeStorage(context: Context, showHidden: Boolean, filter: ActivitySource): ArrayList<Bucket> =
            queryBuckets(context, MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), showHidden, filter)

        /**
         * Groups the rows of [uri] by parent folder. The newest file of a folder is its thumbnail
         * and gives its lastModified; totalCount and bucketSize add up its files.
         */
        private fun queryBuckets(context: Context, uri: Uri, showHidden: Boolean, filter: ActivitySource): ArrayList<Bucket> {
            // A LinkedHashMap keeps buckets in the order of their first row. With rows newest
            // first, the list comes out ordered by each folder's newest file, newest folder first.
            val buckets = LinkedHashMap<String, Bucket>()
            context.queryCursor(
                uri, arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE),
                sortOrder = MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
            ) { cursor ->
                val path = cursor.getStringColumn(MediaStore.MediaColumns.DATA)
                val file = File(path)
                // A path without a parent, such as an empty one, is skipped here, before the empty
                // check below.
                val folder = file.parentFile ?: return@queryCursor
                if (path.isEmpty() || !isIncluded(context, showHidden, filter, file)) return@queryCursor
                // A size of 0 or less from the provider is replaced by the length on disk.
                val size = cursor.getLongColumn(MediaStore.MediaColumns.SIZE).let { if (it <= 0L) file.length() else it }
                // Only a folder's first, newest row creates its bucket, so that row's path and
                // on-disk lastModified stay; later rows only add to the totals. Example: sizes 1,
                // 2 and 0 (5 bytes on disk) give totalCount 3 and bucketSize 8.
                val bucket = buckets.getOrPut(folder.absolutePath) {
                    Bucket(folder.name, folder.absolutePath, path, file.lastModified(), 0)
                }
                bucket.totalCount++
                bucket.bucketSize += size
            }
            return ArrayList(buckets.values)
        }
    }
}

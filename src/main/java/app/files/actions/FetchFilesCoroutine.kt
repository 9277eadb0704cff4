/*
 * Fills FilesViewModel for one folder type. fetchData picks a source per type and wraps every
 * source in one try, so any failure ends as an empty list. It then sorts and posts the result,
 * always clearing loading. The media-store types go through queryStorageFiles, which matches every
 * path below a root and drops folders. The storage types walk the disk with listTree instead.
 * Results are posted with postValue, so fetchData may run on any thread.
 */
package app.files.actions

import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import app.extensions.ToastUtils
import app.extensions.getFileSizeLimit
import app.extensions.getSortType
import app.extensions.getStoragePath
import app.extensions.getTrashPath
import app.extensions.isApkFile
import app.extensions.isArchiveFile
import app.extensions.isAudioFile
import app.extensions.isDocumentFile
import app.extensions.isImageFile
import app.extensions.isShowHidden
import app.extensions.isVideoFile
import app.files.query.FileCursorMapper
import app.files.query.getSortOrder
import app.files.query.queryCursor
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.recent.RecentViewModel
import model.ActivitySource
import model.FolderType
import timber.log.Timber
import java.io.File

/**
 * Loads the list of the folder type whose value is [folderType] into [viewModel] (files, then
 * loading false), in the saved sort order:
 * - IMAGE, VIDEO, AUDIO: that kind of media directly in the folder [path];
 * - DOWNLOADS, DOCUMENTS, ARCHIVES, ALL_IMAGES, ALL_VIDEOS, ALL_AUDIOS, RECENT (the last 30 days),
 *   SEARCH_ALL (every file): the files of that kind on the internal storage, or on the SD card
 *   with [isSdCard];
 * - APKS and LARGE_FILES (at least the "file_size" setting in MB): as the repository lists them
 *   for the screen [fromActivity];
 * - FAVORITES, RECYCLE: the favourites table and the recycle bin (first emptied of entries older
 *   than 30 days);
 * - SEARCH_STORAGE, STORAGE: every file and folder below [path].
 * Hidden files only with the "show_hidden" setting. [showFileSize] is unused. Run off the main
 * thread.
 */
suspend fun fetchData(
    viewModel: FilesViewModel,
    isSdCard: Boolean,
    context: Context,
    folderType: Int,
    path: String,
    showFileSize: Boolean,
    fromActivity: ActivitySource
) {
    // currentPath and the loading flag are set before any query, so observers see the new folder
    // as loading even if the query then fails.
    viewModel.currentPath = path
    viewModel.loading.postValue(true)
    val sortOrder = context.getSortType()
    val repository = viewModel.getHelper()
    val root = context.getStoragePath(isSdCard)
    val list: ArrayList<FileData> = try {
        // An unknown folderType value falls back to DOCUMENTS rather than failing.
        when (FolderType.values().firstOrNull { it.value == folderType } ?: FolderType.DOCUMENTS) {
            FolderType.IMAGE -> repository.getImages(context, path, sortOrder)
            FolderType.VIDEO -> repository.getVideos(context, path, sortOrder)
            FolderType.AUDIO -> repository.getAudios(context, path, sortOrder)
            // With no storage at root (empty path) the downloads path stays empty, and
            // queryStorageFiles returns nothing for it.
            FolderType.DOWNLOADS -> queryStorageFiles(
                context, if (root.isEmpty()) "" else "$root/${Environment.DIRECTORY_DOWNLOADS}"
            ) { true }
            FolderType.DOCUMENTS -> queryStorageFiles(context, root) { isDocumentFile(it.path) }
            FolderType.ARCHIVES -> queryStorageFiles(context, root) { isArchiveFile(it.path) }
            FolderType.ALL_IMAGES -> queryStorageFiles(context, root) { isImageFile(it.path) }
            FolderType.ALL_VIDEOS -> queryStorageFiles(context, root) { isVideoFile(it.path) }
            FolderType.ALL_AUDIOS -> queryStorageFiles(context, root) { isAudioFile(it.path) }
            FolderType.SEARCH_ALL -> queryStorageFiles(context, root) { true }
            FolderType.RECENT -> {
                // The cutoff is RECENT_DAYS days back in milliseconds; with 30 that is 30 ×
                // 86,400,000 = 2,592,000,000 ms before now.
                val since = System.currentTimeMillis() - RecentViewModel.RECENT_DAYS * 24L * 60 * 60 * 1000
                queryStorageFiles(context, root) { it.lastModified >= since }
            }
            FolderType.APKS -> repository.loadFiles(context, sortOrder, isShowHidden(context), fromActivity)
                .filterTo(ArrayList()) { isApkFile(it.path) }
            FolderType.LARGE_FILES -> repository.loadLargeFiles(
                context, context.getFileSizeLimit() * 1024L * 1024L, sortOrder, !isSdCard, fromActivity
            )
            FolderType.FAVORITES -> viewModel.loadFavoriteFiles(context)
            FolderType.RECYCLE -> {
                // entries older than 30 days leave the bin before it is listed
                viewModel.deleteFilesAfter30Days(context) {}
                viewModel.fetchRecycleBinFiles(context, context.getTrashPath())
            }
            FolderType.SEARCH_STORAGE, FolderType.STORAGE -> listTree(context, path)
        }
    } catch (e: Exception) {
        // A failing source is only logged; the empty list below is still sorted and posted, so the
        // screen shows an empty folder and loading ends.
        Timber.tag("FilesViewModel").e(e, "fetchData: ")
        ArrayList()
    }
    viewModel.files.postValue(ToastUtils.sortFiles(sortOrder, list, true))
    viewModel.loading.postValue(false)
}

/** The files the media store lists below the folder [root] that [accept] lets through. */
private fun queryStorageFiles(context: Context, root: String, accept: (FileData) -> Boolean): ArrayList<FileData> {
    val found = ArrayList<FileData>()
    // An empty root would turn the pattern into "/%" and match every file on the device, so it
    // yields no files instead.
    if (root.isEmpty()) return found
    context.queryCursor(
        MediaStore.Files.getContentUri("external"),
        arrayOf(
            MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED
        ),
        MediaStore.MediaColumns.DATA + " LIKE ?", arrayOf("$root/%"),
        getSortOrder(context.getSortType()), FileCursorMapper(found, isShowHidden(context))
    )
    // Folder rows from the media store are removed before accept runs, so every caller gets files
    // only.
    return found.filterTo(ArrayList()) { !it.isDirectory && accept(it) }
}

/** Every file and folder below [path] (hidden ones only when shown), read from the disk. */
private fun listTree(context: Context, path: String): ArrayList<FileData> {
    val showHidden = isShowHidden(context)
    val start = File(path)
    return start.walkTopDown()
        .onEnter { it == start || showHidden || !it.name.startsWith(".") }
        .filter { it != start && (showHidden || !it.name.startsWith(".")) }
        .mapTo(ArrayList()) {
            FileData(
                file = it, name = it.name, path = it.absolutePath, size = if (it.isFile) it.length() else 0L,
                lastModified = it.lastModified(), isDirectory = it.isDirectory
            )
        }
}

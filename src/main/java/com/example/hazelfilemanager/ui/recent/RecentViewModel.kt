/*
 * Finds files modified in the last RECENT_DAYS days in two sources, the media store and the
 * database's files cache, and merges them by path. It exposes the result as LiveData with an
 * optional type filter. The merged, unfiltered list is kept in allRecentFiles. loadRecentFiles
 * reads it again only on refresh or when it is empty, and then posts a filtered copy to
 * recentFiles. Favourites come from the favourites table and set isFavorite on the FileData items
 * whose path matches. Every read runs on Dispatchers.IO, and results are published with postValue.
 */
package com.example.hazelfilemanager.ui.recent

import android.app.Application
import android.content.Context
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.extensions.isApkFile
import app.extensions.isArchiveFile
import app.extensions.isAudioFile
import app.extensions.isDocumentFile
import app.extensions.isHiddenFolderPath
import app.extensions.isImageFile
import app.extensions.isShowHidden
import app.extensions.isVideoFile
import chips.ChipType
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.dbmodel.FavoriteFile
import com.example.hazelfilemanager.filemanager.model.FavouriteFileEntity
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.filemanager.model.FileTypeEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.File
import java.util.Locale

/**
 * The recent files (newest first) and the favourites of the recent page. Recent files are the
 * files modified in the last [RECENT_DAYS] days that the media store lists, together with the
 * rows of the database's files cache (files_table) of the same period; hidden files only when the
 * "show_hidden" setting is on.
 */
class RecentViewModel(application: Application) : AndroidViewModel(application) {
    /** The list shown: all recent files, or those of the selected chip. */
    val recentFiles = MutableLiveData<ArrayList<FileData>>(ArrayList())

    /** The favourites (by path); a recent file whose path is here is a favourite. */
    val favouriteFiles = MutableLiveData<List<FavouriteFileEntity>>(emptyList())

    /** The recent files are being read. */
    val isLoading = MutableLiveData(false)

    /**
     * This cache lets a chip change filter the list without reading storage again. Each read
     * replaces it as a whole.
     */
    private var allRecentFiles = ArrayList<FileData>()

    /**
     * Shows the recent files of [chipType] (all of them for null or NoneChip). With [isRefresh],
     * or before the first load, the files are read again.
     */
    fun loadRecentFiles(isRefresh: Boolean, chipType: ChipType?) {
        val appContext: Context = getApplication()
        viewModelScope.launch(Dispatchers.IO) {
            // An empty cache counts as not loaded, so when no recent files exist every call reads
            // again.
            if (isRefresh || allRecentFiles.isEmpty()) {
                isLoading.postValue(true)
                allRecentFiles = queryRecentFiles(appContext)
                favouriteFiles.postValue(queryFavourites(appContext))
            }
            // For example, with ImageChip only the paths that isImageFile accepts are posted,
            // while null or NoneChip reach the else branch and keep every file. A new ArrayList is
            // posted each time, but the FileData objects in it are shared with the cache.
            recentFiles.postValue(ArrayList(allRecentFiles.filter { matches(it.path, chipType) }))
            // The flag is cleared even when no read happened, so a pure refilter still ends with
            // loading set to false.
            isLoading.postValue(false)
        }
    }

    /** Adds [favourite] to the favourites table. Call off the main thread. */
    @Suppress("UNUSED_PARAMETER")
    fun insertFavouriteFile(favourite: FavouriteFileEntity, type: FileTypeEntity) {
        val dao = AppDatabase.getInstance(getApplication())?.favoriteDao() ?: return
        // Checking by path first keeps the table to one row per path when a file is added twice.
        if (dao.getFavoriteByPath(favourite.path) == null) {
            dao.insert(FavoriteFile(name = favourite.path))
        }
        // The cached items are marked at once, so later filtered lists show the favourite without
        // a new read.
        allRecentFiles.filter { it.path == favourite.path }.forEach { it.isFavorite = true }
        favouriteFiles.postValue(dao.getAll().map { toEntity(it) })
    }

    private fun queryFavourites(context: Context): List<FavouriteFileEntity> {
        return AppDatabase.getInstance(context)?.favoriteDao()?.getAll()?.map { toEntity(it) } ?: emptyList()
    }

    private fun toEntity(favorite: FavoriteFile): FavouriteFileEntity {
        val file = File(favorite.name)
        // The name, folder flag and time come from the file as it is now. For a missing file,
        // isDirectory is false and lastModified is 0.
        return FavouriteFileEntity(favorite.id, file.name, favorite.name, file.isDirectory, file.lastModified())
    }

    private fun matches(path: String, chipType: ChipType?): Boolean = when (chipType) {
        ChipType.ImageChip -> isImageFile(path)
        ChipType.VideoChip -> isVideoFile(path)
        ChipType.AudioChip -> isAudioFile(path)
        ChipType.DocumentChip -> isDocumentFile(path)
        ChipType.AppsChip -> isApkFile(path)
        ChipType.ArchiveChip -> isArchiveFile(path)
        else -> true
    }

    /** The recent files from the media store and the files cache, newest first, one per path. */
    private fun queryRecentFiles(context: Context): ArrayList<FileData> {
        // For example, RECENT_DAYS 30 gives 30 × 86,400,000 = 2,592,000,000 ms back. The 24L keeps
        // the product in Long.
        val since = System.currentTimeMillis() - RECENT_DAYS * 24L * 60 * 60 * 1000
        // One entry per path is kept in insertion order. Media store rows are inserted first, so
        // they win over cache rows for the same path.
        val byPath = LinkedHashMap<String, FileData>()
        try {
            val projection = arrayOf(
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.MIME_TYPE
            )
            // DATE_MODIFIED is stored in seconds, hence since / 1000 in the argument. The cache
            // query below gets the millisecond values directly.
            context.contentResolver.query(
                MediaStore.Files.getContentUri("external"), projection,
                "${MediaStore.Files.FileColumns.DATE_MODIFIED} >= ?", arrayOf((since / 1000).toString()),
                "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"
            )?.use { cursor ->
                val pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                val mimeIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)
                while (cursor.moveToNext()) {
                    // Rows with no path are skipped.
                    val path = cursor.getString(pathIndex) ?: continue
                    toFileData(File(path), cursor.getString(mimeIndex))?.let { byPath[path] = it }
                }
            }
        } catch (e: Exception) {
            // A failure in either source is logged, and the other source still contributes its
            // files.
            Timber.tag(TAG).e(e, "queryRecentFiles: media store")
        }
        try {
            val cached = AppDatabase.getInstance(context)?.mediaDao()
                ?.getRecentFiles(since, System.currentTimeMillis()) ?: ArrayList()
            for (row in cached) {
                // A cache row is used only for a path the media store did not list. Its MIME type
                // is then derived from the extension.
                if (!byPath.containsKey(row.path)) toFileData(File(row.path), null)?.let { byPath[row.path] = it }
            }
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "queryRecentFiles: files cache")
        }
        val showHidden = isShowHidden(context)
        val favourites = queryFavourites(context).map { it.path }.toHashSet()
        // Hidden paths are dropped unless the show_hidden setting is on.
        val files = byPath.values.filter { showHidden || !isHiddenFolderPath(it.path) }
        // isFavorite is set on every read, so a favourite removed elsewhere loses its flag at the
        // next refresh.
        files.forEach { it.isFavorite = favourites.contains(it.path) }
        // The order comes from File.lastModified read on disk, not from the media store's
        // DATE_MODIFIED.
        return ArrayList(files.sortedByDescending { it.lastModified })
    }

    /** A FileData of [file], or null for a folder or a file that is gone. */
    private fun toFileData(file: File, mimeType: String?): FileData? {
        // isFile is false for folders and for paths that no longer exist.
        if (!file.isFile) return null
        val type = mimeType ?: MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(file.extension.lowercase(Locale.getDefault())) ?: "*/*"
        return FileData(
            file = file, name = file.name, path = file.absolutePath, size = file.length(),
            mimeType = type, lastModified = file.lastModified()
        )
    }

    companion object {
        private const val TAG = "RecentViewModel"

        /** How far back (in days) a modified file counts as recent. */
        const val RECENT_DAYS = 30
    }
}

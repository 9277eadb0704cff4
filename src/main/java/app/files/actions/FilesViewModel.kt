/*
 * Holds the file-list state the screens observe and runs the storage and database work behind
 * favorites, the recycle bin and folder loading. The loading and files fields are LiveData;
 * sortedList returns the same files object, so posting to one updates observers of both. The
 * methods that launch in viewModelScope work on Dispatchers.IO and call their onDone callbacks on
 * the main thread. deleteFilesAfter30Days, loadFavoriteFiles and fetchRecycleBinFiles instead do
 * their disk and database work on whichever thread calls them.
 */
package app.files.actions

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import model.ActivitySource
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.db.FileDaoHolder
import com.example.hazelfilemanager.dbmodel.FavoriteFile
import com.example.hazelfilemanager.filemanager.model.FileData
import app.extensions.ToastUtils
import app.extensions.getSortType
import app.extensions.getOriginalName
import app.extensions.getTrashPath
import app.extensions.isHiddenFolderPath
import app.extensions.isShowHidden
import app.extensions.scanMediaFiles
import app.files.query.MitaRaRepository
import app.logging.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Calendar
import java.util.Date

class FilesViewModel : ViewModel() {

    /**
     * Built on the first getHelper call and then reused for the life of this ViewModel.
     */
    private val helperLazy = lazy {
        MitaRaRepository()
    }

    /**
     * Starts as true, so observers see a loading state before any result arrives.
     */
    val loading: MutableLiveData<Boolean> = MutableLiveData(true)
    val files: MutableLiveData<ArrayList<FileData>> = MutableLiveData(ArrayList())


    fun getHelper(): MitaRaRepository = helperLazy.value
    var currentPath: String = ""

    /** The list under the name the search screen uses. */
    val sortedList: MutableLiveData<ArrayList<FileData>> get() = files

    /** What the search screen filters the list by. */
    var searchText: String = ""


    /**
     * Each trash record older than 30 whole days has its file or folder removed from the trash
     * folder and its row deleted. The removed paths are gathered so that a single media scan
     * covers them all.
     */
    fun deleteFilesAfter30Days(ctx: Context, onDone: () -> Unit) {
        val db = AppDatabase.DatabaseProvider.getInstance(ctx)
        val deletedFileDao = db?.deletedFileDao()!!

        val deletedParents = mutableListOf<String>()
        val filesToDelete = deletedFileDao.getAll()

        filesToDelete.forEach {
            try {

                val deletedDate = Date(it.date)
                // Integer division by 86,400,000 ms truncates, so an entry 30 days and 23 hours
                // old gives 30 and is kept, while one 31 days old gives 31 and is removed.
                val ageInDays = (Date(Calendar.getInstance().timeInMillis).time -
                        deletedDate.time) / (1000 * 60 * 60 * 24)

                if (ageInDays > 30) {
                    val path = ctx.getTrashPath() + "/" + it.name
                    // Delete the marked files and folders
                    File(path).deleteRecursively()
                    // Remove the deleted entries from the database
                    try {
                        deletedFileDao.delete(it)
                    } catch (e: Exception) {
                        Log.e("DocumentFileViewModel", "deleteFilesAfter30Days: ", e)
                    }
                    // The path is recorded even when deleting the row failed, because the file
                    // itself has already been removed and still needs scanning.
                    deletedParents.add(path)
                }
            } catch (e: Exception) {
                // A failure on one record is logged, and the loop goes on with the rest.
                Log.e("DocumentFileViewModel", "deleteFilesAfter30Days: ", e)
            }
        }
        // onDone runs after the media scan, or at once when nothing was old enough to remove.
        if (deletedParents.isNotEmpty()) {
            scanMediaFiles(ctx, ArrayList(deletedParents)) {
                onDone()
            }
        } else {
            onDone()
        }
    }

    /**
     * Each stored favorite path is checked on disk. Paths that no longer exist are skipped but
     * their rows are not deleted. Paths flagged by isHiddenFolderPath are dropped unless the
     * hidden-files setting is on. The result is sorted by the saved sort type.
     */
    suspend fun loadFavoriteFiles(ctx: Context): ArrayList<FileData> {
        val db = AppDatabase.DatabaseProvider.getInstance(ctx)
        val favoriteDao = db?.favoriteDao()!!
        val showHiddenFiles = isShowHidden(ctx)

        val files = ArrayList<FileData>()
        favoriteDao.getAll().forEach {
            val file = File(it.name)
            if (file.exists()) {
                val model = FileData(
                    file = file,
                    name = file.name,
                    path = file.absolutePath,
                    lastModified = file.lastModified(),
                    size = file.length(),
                    isDirectory = file.isDirectory,
                )
                if (showHiddenFiles || !isHiddenFolderPath(file.absolutePath))
                    files.add(model)
            }
        }
        return ToastUtils.sortFiles(ctx.getSortType(), files, false)
    }

    /**
     * Lists only the direct children of the trash folder and skips the .nomedia and .index.db
     * bookkeeping files. Names starting with ".trashed-" are shown through getOriginalName. If
     * listing throws, the error is logged and the entries gathered so far are returned sorted.
     */
    fun fetchRecycleBinFiles(
        ctx: Context, path: String
    ): ArrayList<FileData> {
        // Makes sure the storage helper is created
        getHelper()
        val filesList = ArrayList<FileData>()

        val trashDir = File(path)
        AppLogger.tag("FileListing")
        AppLogger.log("fetchRecycleBinFiles: ")
        try {
            // listFiles gives null for a missing or unreadable folder, which yields an empty list
            // rather than an error.
            trashDir.listFiles()?.forEach {
                if (it.name == ".nomedia" || it.name == ".index.db") return@forEach
                val isDir = it.isDirectory
                val childs = if (isDir) it.listFiles() else null
                // A directory gets the count of its direct children; a plain file, or a folder
                // that cannot be read, gets 0.
                val size = childs?.size ?: 0
                filesList.add(
                    FileData(
                        file = it,
                        name = it.name.let { name ->
                            if (name.startsWith(".trashed-"))
                                return@let name.getOriginalName()
                                else name
                        },
                        path = it.absolutePath,
                        lastModified = it.lastModified(),
                        size = it.length(),
                        isDirectory = isDir,
                        itemsCount = size,
                    )
                )
            }
        } catch (e: Exception) {
            AppLogger.tag("FileListing")
            AppLogger.error(e, "fetchRecycleBinFiles: ")
        }
        return ToastUtils.sortFiles(ctx.getSortType(), filesList, false)
    }


    fun loadFiles(
        context: Context,
        path: String,
        folderType: Int,
        isSdCard: Boolean = true,
        showFileSize: Boolean = false,
        fromActivity: ActivitySource = ActivitySource.MainActivity,
    ) {
        // Returns at once; fetchData receives this ViewModel so it can publish its results to the
        // LiveData fields.
        viewModelScope.launch(Dispatchers.IO) {
            fetchData(
                this@FilesViewModel,
                isSdCard,
                context,
                folderType,
                path,
                showFileSize,
                fromActivity
            )
        }
    }

    /**
     * When remove is true, the favorite with this path is deleted; otherwise a new favorite row is
     * inserted with id 0. onDone runs on the main thread after the database call.
     */
    fun addToFavorite(
        remove: Boolean,
        path: String,
        context: Context,
        onDone: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val db = AppDatabase.DatabaseProvider.getInstance(context)
            val favoriteDao = db?.favoriteDao()!!

            if (remove) {
                favoriteDao.deleteByPath(path)
            } else {
                favoriteDao.insert(FavoriteFile(0, path))
            }
            withContext(Dispatchers.Main) {
                onDone()
            }
        }
    }

    fun removeFromFavorite(
        context: Context,
        selectedList: ArrayList<FileData>,
        onDone: () -> Unit,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val helper = FileDaoHolder(context)
            selectedList.forEach {
                val result = helper.favoriteDao.deleteByPath(it.path)
                // If the first delete does not report exactly one row, a second attempt removes a
                // favorite stored with a trailing separator.
                if (result != 1) {
                    try {
                        // Retry with a trailing separator
                        helper.favoriteDao.deleteByPath(it.path + "/")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // The favorites are reloaded after all the deletions, and postValue is used because
            // this code runs off the main thread.
            val files = loadFavoriteFiles(context)
            delay(200)
            files.let { this@FilesViewModel.files.postValue(it) }

            withContext(Dispatchers.Main) {
                onDone()
            }
        }
    }

}

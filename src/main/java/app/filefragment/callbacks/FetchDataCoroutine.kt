/*
 * Fills a FileViewModel's loading flag and file list for one folder type, first from stored
 * database rows and then again after a loader runs. fetchData posts the caller's loading flag. For
 * audio, image and video it shows the stored rows that pass MitaRaRepository.isIncluded, starts
 * the matching loader, and on success reads the database again. Other folder types show cached
 * FileData rows, then load files through the view model's fileManager. All results go out through
 * postValue, so the work can run off the main thread.
 */
package app.filefragment.callbacks

import android.content.Context
import app.audio.AudioLoaderX
import app.audio.ImageLoaderX
import renterel.VideoLoaderX
import app.common.NoArgCallback
import app.extensions.DurationFormatter
import app.extensions.ToastUtils.sortFiles
import model.ActivitySource
import model.FolderType
import app.files.query.MitaRaRepository
import app.files.query.SortOrder
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.dbmodel.VideosFileData
import com.example.hazelfilemanager.filemanager.model.FileData
import timber.log.Timber
import java.io.File

object FetchDataCoroutine {


    /**
     * Reads every stored FileData row and rebuilds the rows whose files pass the hidden-file and
     * source filter, then posts them sorted. If the table is empty or nothing passes, nothing is
     * posted, so the loading flag keeps whatever fetchData set.
     */
    fun loadCachedFiles(context: Context, filter: ActivitySource,sortOrder: SortOrder,viewModel:FileViewModel,includeHiddenFiles:Boolean) {

        val db = AppDatabase.getInstance(context)

        // A null database or DAO becomes an empty list, which takes the silent no-post path.
        val cachedFiles: List<FileData> = db?.mediaDao()?.getAllFileData() ?: emptyList()

        if (cachedFiles.isNotEmpty()) {

            // Each row's path is turned into a File for the filter check; excluded rows map to
            // null and are dropped, so three rows with one hidden file and includeHiddenFiles
            // false yield two.
            val fileDatas = cachedFiles.mapNotNull { cached ->
                val file = File(cached.path)

                if (MitaRaRepository.isIncluded(context,includeHiddenFiles, filter, file)) {
                    FileData(
                        uri = cached.uri.toString(),
                        file = file,
                        name = cached.name,
                        path = cached.path,
                        size = cached.size,
                        mimeType = cached.mimeType,
                        lastModified = cached.lastModified,
                        mediaType = cached.mediaType,
                        isDirectory = cached.isDirectory
                    )
                } else null
            }

            if (fileDatas.isNotEmpty()) {
                // Loading is cleared before the list is posted, so observers stop the spinner as
                // the sorted list arrives.
                viewModel._isLoading.postValue(false)
                viewModel._fileList.postValue(sortFiles(sortOrder, fileDatas as ArrayList<FileData>))
            }
        }
    }




    /**
     * Works like loadCachedFiles but on audio rows, and calls onError when the table is empty or
     * every row is filtered out. onError defaults to null, so a call without it leaves the screen
     * unchanged in both empty cases.
     */
    private fun loadAudiosFromDb(
        context: Context,
        viewModel: FileViewModel,
        sortOrder: SortOrder,
        includeHiddenFiles: Boolean,
        filter: ActivitySource,
        onError: NoArgCallback? = null
    ) {
        val db = AppDatabase.getInstance(context)
        // Missing database or DAO counts as an empty table and reaches the else branch below.
        val audios = db?.mediaDao()?.getAllAudios() ?: emptyList()
        if (audios.isNotEmpty()) {
            val fileDatas = audios.mapNotNull { stored ->
                val file = File(stored.path)
                if (MitaRaRepository.isIncluded(context, includeHiddenFiles, filter, file)) {
                    FileData(
                        uri = stored.uri.toString(),
                        file = file,
                        name = stored.name,
                        path = stored.path,
                        size = stored.size,
                        lastModified = stored.lastModified,
                        mimeType = stored.mimeType,
                        mediaType = stored.mediaType,
                        isDirectory = stored.isDirectory
                    )
                } else null
            }
            if (fileDatas.isNotEmpty()) {
                viewModel._isLoading.postValue(false)
                viewModel._fileList.postValue(sortFiles(sortOrder, fileDatas as ArrayList<FileData>))
            } else {
                // Rows existed but none passed the filter.
                onError?.invoke()
            }
        } else {
            onError?.invoke()
        }
    }

    /**
     * Same flow as loadAudiosFromDb, over image rows, with log lines marking the database read and
     * the UI update.
     */
    private fun loadImagesFromDb(
        context: Context,
        viewModel: FileViewModel,
        sortOrder: SortOrder,
        includeHiddenFiles: Boolean,
        filter: ActivitySource,
        onError: NoArgCallback? = null
    ) {

        val db = AppDatabase.getInstance(context)
        val images = db?.mediaDao()?.getAllImages() ?: emptyList()
        // This is logged even when the database is null and the list is empty.
        Timber.tag("FileViewModel").d("ImageLoaderX: Fetched From DB")
        if (images.isNotEmpty()) {
            val fileDatas = images.mapNotNull { stored ->
                val file = File(stored.path)
                if (MitaRaRepository.isIncluded(context, includeHiddenFiles, filter, file)) {
                    FileData(
                        uri = stored.uri.toString(),
                        file = file,
                        name = stored.name,
                        path = stored.path,
                        size = stored.size,
                        lastModified = stored.lastModified,
                        mimeType = stored.mimeType,
                        mediaType = stored.mediaType,
                        isDirectory = stored.isDirectory
                    )
                } else null
            }
            Timber.tag("FileViewModel").d("ImageLoaderX: Set UI")
            if (fileDatas.isNotEmpty()) {
                viewModel._isLoading.postValue(false)
                viewModel._fileList.postValue(sortFiles(sortOrder, fileDatas as ArrayList<FileData>))
            } else {
                onError?.invoke()
            }
        } else {
            onError?.invoke()
        }
    }

    /**
     * Takes the database as a parameter, so fetchData opens it once and reuses it for both reads.
     * Unlike the audio and image paths, it also copies the stored duration into FileData.
     */
    private fun loadVideosFromDb(
        db: AppDatabase?,
        viewModel: FileViewModel,
        sortOrder: SortOrder,
        context: Context,
        includeHiddenFiles: Boolean,
        filter: ActivitySource,
        onError: NoArgCallback? = null
    ) {
        val videos: List<VideosFileData> = db?.mediaDao()?.getAllVideos() ?: emptyList()
        if (videos.isNotEmpty()) {
            val fileDatas = videos.mapNotNull { storedVideo ->
                val file = File(storedVideo.path)
                if (MitaRaRepository.isIncluded(context, includeHiddenFiles, filter, file)) {
                    FileData(
                        uri = storedVideo.uri.toString(),
                        file = file,
                        name = storedVideo.name,
                        path = storedVideo.path,
                        size = storedVideo.size,
                        duration = storedVideo.duration,
                        mimeType = storedVideo.mimeType,
                        lastModified = storedVideo.lastModified,
                        mediaType = storedVideo.mediaType,
                        isDirectory = storedVideo.isDirectory
                    )
                } else null
            }
            if (fileDatas.isNotEmpty()) {
                viewModel._isLoading.postValue(false)
                viewModel._fileList.postValue(sortFiles(sortOrder, fileDatas as ArrayList<FileData>))
            } else {
                onError?.invoke()
            }
        } else {
            onError?.invoke()
        }
    }

    /**
     * Chooses the load path by mediaType. Any exception thrown inside, including from the loaders'
     * start or the fileManager call, clears the loading flag and is logged rather than rethrown.
     */
    suspend fun fetchData(viewModel: FileViewModel, isLoading: Boolean,
                          mediaType: FolderType, context: Context, sortOrder: SortOrder,
                          includeHiddenFiles: Boolean, filter: ActivitySource) {
        try {
            // For example, passing true shows a spinner that stays until a database read with
            // results or a loader callback posts false.
            viewModel._isLoading.postValue(isLoading)
            when (mediaType) {
                FolderType.AUDIO -> {
                    // This first read has no onError, so an empty audio table leaves loading on
                    // until the loader calls back.
                    loadAudiosFromDb(context, viewModel, sortOrder, includeHiddenFiles, filter)
                    Timber.tag("FileViewModel").d("AudioLoaderX: starting")
                    val audioLoader =AudioLoaderX(context)
                    // Limits the audio loader to DurationFormatter.includedFolders; a null folder
                    // list gives a null array.
                    audioLoader.includedFolders = DurationFormatter.includedFolders?.toTypedArray()
                    // The loader's result is not used here; on success the list is read back from
                    // the database, and if nothing passes the filter an empty list is posted with
                    // loading off.
                    audioLoader.getAllAudios({ result ->
                        loadAudiosFromDb(
                            context,
                            viewModel,
                            sortOrder,
                            includeHiddenFiles,
                            filter
                        ) { viewModel.let {
                            viewModel._isLoading.postValue(false)
                            viewModel._fileList.postValue(ArrayList<FileData>())
                        } }
                    }, { error ->
                        Timber.tag("FileViewModel").d("AudioLoaderX: Error %s", error)
                      // On loader error the screen shows an empty list, replacing any rows the
                      // first database read posted.
                      viewModel.let {
                          viewModel._isLoading.postValue(false)
                          viewModel._fileList.postValue(ArrayList<FileData>())
                      }
                    })
                }

                FolderType.IMAGE -> {
                    loadImagesFromDb(context, viewModel, sortOrder, includeHiddenFiles, filter)
                    Timber.tag("FileViewModel").d("ImageLoaderX: starting")
                    // No folder restriction is set on the image loader, unlike the audio path.
                    val imageLoader = ImageLoaderX(context)
                // Success re-reads image rows; an empty outcome posts an empty list and clears
                // loading.
                imageLoader.getAllImages({ result ->
                    loadImagesFromDb(context, viewModel, sortOrder, includeHiddenFiles, filter){
                               viewModel._isLoading.postValue(false)
                            viewModel._fileList.postValue(ArrayList<FileData>())
                           }
                }, onError = { error ->
                    Timber.tag("FileViewModel").d("ImageLoaderX: Error %s", error)
                    viewModel.let {
                      viewModel._isLoading.postValue(false)
                      viewModel._fileList.postValue(ArrayList<FileData>())
                    }
                })
            }

            FolderType.VIDEO -> {
                // One database handle serves both the early read and the read after the loader.
                val db = AppDatabase.getInstance(context)
            loadVideosFromDb(db, viewModel, sortOrder, context, includeHiddenFiles, filter)
            Timber.tag("FileViewModel").d("VideoLoaderX: starting")
            val videoLoader = VideoLoaderX(context)
            // Same success and error handling as the image path, over video rows.
            videoLoader.getAllVideos({ result ->
                loadVideosFromDb(db, viewModel, sortOrder, context, includeHiddenFiles, filter){
                   viewModel!!.let {
                     viewModel._isLoading.postValue(false)
                    viewModel._fileList.postValue(ArrayList<FileData>())
                   }
                }

            }, onError = { error ->
                Timber.tag("FileViewModel").d("VideoLoaderX: Error %s", error)
                viewModel.let {
                     viewModel._isLoading.postValue(false)
                     viewModel._fileList.postValue(ArrayList<FileData>())
                }
            })
            }


                else -> {
                    // Cached rows are shown first so the screen has content while loadFiles runs.
                    val db = AppDatabase.getInstance(context)
                // Show cached files first, then load from the file manager
                loadCachedFiles(context, filter, sortOrder, viewModel, includeHiddenFiles)
                // This suspends until the file manager returns the full list for this sort order
                // and filter.
                val loadedFiles = viewModel.fileManager.loadFiles(context, sortOrder, includeHiddenFiles, filter)

                // Update the state for the UI to display the loaded files
                viewModel._isLoading.postValue(false)
                // The loaded list replaces whatever loadCachedFiles posted, even when it is empty.
                viewModel._fileList.postValue(loadedFiles)
                    // The just-loaded list is then passed to deleteFileDataList on the database.
                    db?.mediaDao()?.deleteFileDataList(loadedFiles)
                }         }

        } catch (e: Exception) {
            // Only the loading flag is reset; the file list keeps the last value posted before the
            // failure.
            viewModel!!.let {
                viewModel._isLoading.postValue(false)

            }
            Timber.tag("FileViewModel").e(e, "fetchData: ")
        }
    }
}

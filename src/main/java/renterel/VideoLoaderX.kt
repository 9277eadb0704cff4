/*
 * Reads every video row from the device's MediaStore on a background IO coroutine and turns each
 * usable row into a VideosFileData. When a folder callback is given, it also groups the videos by
 * MediaStore bucket into VideoFolder entries. The full list is written to the app database before
 * any result callback runs. All callbacks run on the IO dispatcher thread, not the main thread.
 */
package renterel

import android.content.Context
import android.os.Build
import android.provider.MediaStore
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.dbmodel.VideosFileData
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.audio.VideoFolder
import app.database.FileDao
import app.files.query.getLongColumn
import app.files.query.getStringColumn
import database.FileDao_Impl

class VideoLoaderX(private val mContext: Context) {

    /**
     * Built lazily once per instance; the loop below reads only some of these columns.
     */
    private val projection: Array<String> by lazy {
        arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME
        )
    }

    /**
     * Passing null for onVideoFolderResult skips the folder grouping entirely.
     */
    fun getAllVideos(
        onResult: ((ArrayList<VideosFileData>) -> Unit)?,
        onVideoFolderResult: ((ArrayList<VideoFolder>) -> Unit)? = null,
        onError: ((String) -> Unit)?
    ) {
        // A fresh scope is created on each call and is tied to no lifecycle, so this method
        // returns at once and the work keeps going in the background.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val videoList = ArrayList<VideosFileData>()
                val folderList = ArrayList<VideoFolder>()
                var totalSize = 0L

                // On API 29 and above the external volume URI is used; older releases fall back to
                // the deprecated constant.
                val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                } else {
                    @Suppress("DEPRECATION")
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                }

                // No selection or sort order is given, so all rows come back in the provider's
                // default order. A null cursor skips the loop, and the lists are still delivered
                // empty.
                mContext.contentResolver.query(
                    collection,
                    projection,
                    null,
                    null,
                    null
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val name = cursor.getStringColumn(MediaStore.Video.Media.DISPLAY_NAME)
                        val path = cursor.getStringColumn(MediaStore.Video.Media.DATA)
                        var size = cursor.getLongColumn(MediaStore.Video.Media.SIZE)
                        val duration = cursor.getLongColumn(MediaStore.Video.Media.DURATION)
                        val bucketId = cursor.getStringColumn(MediaStore.Video.Media.BUCKET_ID)
                        val bucketName =
                            cursor.getStringColumn(MediaStore.Video.Media.BUCKET_DISPLAY_NAME).ifEmpty { "Internal Storage" }

                        // Skip videos inside the app's cache and trash folders
                        if (path.contains(".AppCache") || path.contains(".FilesByAppsWingTrash"))
                            continue

                        val file = File(path)
                        // A lastModified of 0 means the file is missing or unreadable, so rows for
                        // such files are dropped.
                        if (file.lastModified() == 0L) continue
                        // A stored size of 0 is replaced by the real file length. A negative size
                        // drops the row.
                        if (size == 0L) size = file.length()
                        if (size < 0) continue

                        val lastModified = file.lastModified()
                        // Only the first video seen in a bucket sets that folder's path.
                        val folderPath = File(path).parentFile?.absolutePath ?: ""

                        val video = VideosFileData(
                            file = file,
                            name = name,
                            path = path,
                            size = size,
                            duration = duration,
                            lastModified = lastModified,
                            isSelected = false
                        )

                        videoList.add(video)
                        totalSize += size

                        if (onVideoFolderResult != null) {
                            // Looks up the folder with a linear search. Videos in buckets A, B, A
                            // give two folders, with two videos in A.
                            folderList.find { it.folderId == bucketId }?.videoList?.add(video)
                                ?: folderList.add(
                                    VideoFolder(
                                        folderId = bucketId,
                                        folderName = bucketName,
                                        folderPath = folderPath,
                                        videoList = arrayListOf(video)
                                    )
                                )
                        }
                    }
                }

                // If there is no database instance or DAO, nothing is stored, but the callbacks
                // still run.
                AppDatabase.getInstance(mContext)?.mediaDao()?.let { FileDao.DaoTransactions.replaceVideos(it as FileDao_Impl, videoList) }

                onResult?.invoke(videoList)
                onVideoFolderResult?.invoke(folderList)

            } catch (e: Exception) {
                // Any failure in the query or the database write ends up here, and neither result
                // callback is called.
                onError?.invoke(e.message ?: "")
            }
        }
    }
}

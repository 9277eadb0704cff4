/*
 * Queries the device's external image collection on an IO coroutine and checks each row against
 * the file on disk. It builds a flat list of ImagesFileData and, when a folder callback is given,
 * groups the same entries by bucket into ImageFolder objects. The flat list is passed to
 * FileDao.DaoTransactions.replaceImages before any callback runs. Results and errors arrive
 * through callbacks on the background thread, not as a return value.
 */
package app.audio

import android.content.Context
import android.provider.MediaStore
import app.database.FileDao
import app.files.query.getLongColumn
import app.files.query.getStringColumn
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.dbmodel.ImagesFileData
import database.FileDao_Impl
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(ExperimentalStdlibApi::class)
class ImageLoaderX(private val context: Context) {

    private val folderMap = mutableMapOf<String, VideoFolder>()

    /**
     * Built once, on first use. The two bucket columns feed the folder grouping below.
     */
    private val imageProjection by lazy {
        arrayOf(
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.DISPLAY_NAME,
            MediaStore.Video.VideoColumns.TITLE,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.SIZE,
            MediaStore.Video.VideoColumns.DATE_MODIFIED,
          MediaStore.Video.VideoColumns.DATE_ADDED,
            MediaStore.Video.VideoColumns.MIME_TYPE,
            MediaStore.Video.VideoColumns.BUCKET_ID, // for folders
            MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME // for folders
        )
    }

    /**
     * Returns at once, and the callbacks run later off the main thread, so UI work inside them
     * needs its own thread switch. Passing null for onFolders skips grouping.
     */
    fun getAllImages(
        onImages: ((ArrayList<ImagesFileData>) -> Unit)?,
        onFolders: ((ArrayList<ImageFolder>) -> Unit)? = null,
        onError: ((String) -> Unit)?
    ) {
        // A new scope is made per call and not stored, so this work cannot be cancelled from here.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                var totalMediaSize = 0L
                val imageList = ArrayList<ImagesFileData>()
                val folderList = ArrayList<ImageFolder>()

                        // On Q and later the URI is built from the external volume name. Earlier
                        // versions use the fixed external content URI.
                        val imageCollection =
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                            } else {
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            }
                // With no selection or sort order, every row comes back in unspecified order. A
                // null cursor skips the loop, so an empty list is still stored and reported.
                context.contentResolver.query(
                    imageCollection,
                    imageProjection,
                    null,
                    null,
                    null
                )?.use { cursor ->

                    while (cursor.moveToNext()) {
                        val id = cursor.getLongColumn(MediaStore.Video.VideoColumns._ID)
                        val name = cursor.getStringColumn(MediaStore.Video.VideoColumns.DISPLAY_NAME)
                        val dataPath = cursor.getStringColumn(MediaStore.Video.VideoColumns.DATA)
                        var size = cursor.getLongColumn(MediaStore.Video.VideoColumns.SIZE)
                        var dateModified = cursor.getLongColumn(MediaStore.Video.VideoColumns.DATE_MODIFIED)
                        val bucketId = cursor.getStringColumn(MediaStore.Video.VideoColumns.BUCKET_ID)
                        var bucketName = cursor.getStringColumn(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME)


                        // Gives every folder a display name, even when the index has none.
                        if (bucketName.isEmpty()) {
                            bucketName = "Internal Storage"
                        }
                        // Rows under paths holding these hidden-directory markers are left out.
                        if (dataPath.contains(".AppCache")) {
                            continue
                        }
                        if (dataPath.contains(".FilesByAppsWingTrash")) {
                            continue
                        }

                        val songFile = File(dataPath)

                        // File.lastModified() returns 0 when the file is missing or unreadable, so
                        // such rows are dropped.
                        if (songFile.lastModified() == 0L) continue

                        // An indexed size of 0 falls back to the length on disk, e.g. 0 becomes
                        // 2048 for a 2048-byte file.
                        if (size == 0L) {
                            size = songFile.length()
                        }

                        if (size < 0) continue
                        // Uses the file's own timestamp in milliseconds, not the index value,
                        // which is in seconds.
                        dateModified = songFile.lastModified()

                        // Becomes an empty string when the file has no parent directory.
                        val absolutePath = songFile.parentFile?.absolutePath ?: ""

                        totalMediaSize += size

                        val imageFileData = ImagesFileData(
                            null,
                            songFile,
                            name,
                            dataPath,
                            size,
                            0L,
                            null,
                            dateModified
                        )

                        imageList.add(imageFileData)
                        if (onFolders != null) {


                            // Linear search. The first image of a bucket creates its folder, and
                            // later ones append to it.
                            folderList.firstOrNull { it.folderId == bucketId }
                                ?.imageList ?.add(imageFileData)
                                ?:run {
                                    // if it is null

                                    // create the folder
                                    folderList.add(
                                        ImageFolder(
                                            bucketId,
                                            bucketName,
                                            absolutePath,
                                            arrayListOf(imageFileData)
                                        )
                                    )
                                }
                        }
                    }


                }
                // If the database or DAO is null, storing is skipped, but the callbacks still run.
                AppDatabase.DatabaseProvider.getInstance(context)?.mediaDao()?.let { FileDao.DaoTransactions.replaceImages(it as FileDao_Impl, imageList) }
                onImages?.invoke(imageList)
                onFolders?.invoke( folderList )

            } catch (e: Exception) {

                // Any exception, including one from the database write, ends here. It reports an
                // empty string when there is no message, and the result callbacks that had not run
                // yet are skipped.
                onError?.invoke(e.message ?: "")
            }
        }
    }
}

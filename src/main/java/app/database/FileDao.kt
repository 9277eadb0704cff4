/*
 * Declares the storage operations the app uses for general file records and for separate image,
 * video and audio lists. These cover inserts, deletes by path or by list, hidden and favorite
 * flags, time-based queries and suspend bulk replacements. The nested DaoTransactions helpers work
 * on FileDao_Impl. For each media kind they await its delete-all method before its replace method,
 * so a caller passes the complete new list rather than only the changes.
 */
package app.database

import com.example.hazelfilemanager.dbmodel.AudiosFileData
import com.example.hazelfilemanager.dbmodel.ImagesFileData
import com.example.hazelfilemanager.dbmodel.VideosFileData
import com.example.hazelfilemanager.filemanager.model.FileData
import database.FileDao_Impl

interface FileDao {

    fun insertFileData(fileData: FileData)

    fun deleteFileByPath(path: String)
    fun deleteFilesByPaths(paths: List<String>)

    /**
     * Takes both ends of a time window, whereas getFilesSince below takes only a start time.
     */
    fun getRecentFiles(startTime:Long, endTime:Long): ArrayList<FileData>
    fun setImageHidden(path: String, value: Boolean)

    fun setAudioHidden(path: String, value: Boolean)
    /**
     * Unlike the other path-keyed setters, this one accepts a null path; what a null does is left
     * to the implementation.
     */
    fun setFavoriteByPath(path: String?, value: Boolean)

    fun insertOrReplaceFileRecord(path: String, name: String, extension: String, size: Long)



    fun updateFileRecord(path: String, name: String, extension: String, size: Long)

    fun insertFileRecord(path: String, name: String, extension: String, size: Long)
    fun setHiddenByPath(path: String, value: Boolean)

    // Get all file data
    fun getAllFileData(): ArrayList<FileData>

    // Image methods
    fun insertImages(images: ArrayList<ImagesFileData>)
    fun getAllImageData(): ArrayList<ImagesFileData>

    // Video methods
    fun insertVideo(video: VideosFileData)
    fun getAllVideos(): ArrayList<VideosFileData>
    fun deleteVideoByPath(path: String)

    // Audio methods
    fun insertAudio(audio: AudiosFileData)
    fun getAllAudios(): ArrayList<AudiosFileData>
    fun deleteAudioByPath(path: String)
    fun getFilesSince(time:Long): ArrayList<FileData>

    // Bulk operations
    suspend fun replaceVideos(videos: List<VideosFileData>)
    suspend fun replaceAudios(audios: List<AudiosFileData>)
    suspend fun replaceImages(images: List<ImagesFileData>)


    fun insertImage(image:ImagesFileData)
    fun insertImageRecord(name: String, img: String, id: String, size: Long)
    fun getAllImages():ArrayList<ImagesFileData>
    fun getAllRecords(): ArrayList<Any>
    fun deleteImageByPath(path: String)
    suspend fun deleteFileDataList(files: ArrayList<FileData>)
    suspend fun deleteAudioList(audio: ArrayList<AudiosFileData>)
    suspend fun insertAudioList(audio: ArrayList<AudiosFileData>)
    suspend fun deleteVideoList(videos: ArrayList<VideosFileData>)

    // Each call first clears the table of its kind, then stores the given list
    object DaoTransactions {
        // @JvmStatic lets Java callers reach these as static methods of DaoTransactions rather
        // than through its INSTANCE.
        @JvmStatic
        suspend fun replaceVideos(dao: FileDao_Impl, videos: List<VideosFileData>) {
            // Awaited before the replace call starts, so the new list is written into a table
            // already cleared of old videos.
            dao.deleteAllVideos()
            dao.replaceVideos(videos)

        }

        @JvmStatic
        suspend fun replaceImages(dao: FileDao_Impl, images: List<ImagesFileData>) {
            dao.deleteAllImages()
            dao.replaceImages(images)
        }

        @JvmStatic
        suspend fun replaceAudios(dao: FileDao_Impl, audios: List<AudiosFileData>) {
            dao.deleteAllAudios()
            dao.replaceAudios(audios)
        }
    }
}

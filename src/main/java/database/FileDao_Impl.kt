/*
 * Caches file records and media lists as rows in four tables that share one column layout, and
 * writes them with raw SQL on the Room database. Every insert is built by insertSql and bound with
 * an array in its column order; that array comes from row() for model objects or from recordRow
 * for a bare path. Reads map rows back by column name. Bulk list deletes and the replace methods
 * switch to Dispatchers.IO, and getAllRecords reads all four tables in one transaction. Hiding and
 * showing rename a row's path in place.
 */
package database

import android.database.Cursor
import androidx.room.RoomDatabase
import app.database.FileDao
import com.example.hazelfilemanager.dbmodel.AudiosFileData
import com.example.hazelfilemanager.dbmodel.ImagesFileData
import com.example.hazelfilemanager.dbmodel.VideosFileData
import com.example.hazelfilemanager.filemanager.model.FileData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The media-cache DAO over files_table, images_table, videos_table and audios_table. All four
 * tables have the columns name, path (primary key), size, duration, lastModified, isDirectory and
 * isDeleted. Rows are keyed by path, and the inserts replace the row already stored for a path.
 */
@Suppress("ClassName")
class FileDao_Impl(private val __db: RoomDatabase) : FileDao {

    // --- files_table

    override fun insertFileData(fileData: FileData) {
        // REPLACE: a row already stored for the same path is removed and this one is stored in its
        // place.
        __db.update(insertSql(FILES), *fileData.row())
    }

    override fun deleteFileByPath(path: String) {
        deleteByPath(FILES, path)
    }

    override fun deleteFilesByPaths(paths: List<String>) {
        // An empty list returns before any SQL is built, since the IN list would have no
        // placeholders.
        if (paths.isEmpty()) return
        // One ? per path, e.g. three paths give "?,?,?", bound in list order.
        val placeholders = paths.joinToString(",") { "?" }
        __db.update("DELETE FROM `$FILES` WHERE `path` IN ($placeholders)", *paths.toTypedArray())
    }

    /** Rows last modified between [startTime] and [endTime] (inclusive), newest first. */
    override fun getRecentFiles(startTime: Long, endTime: Long): ArrayList<FileData> =
        __db.queryList(
            "SELECT * FROM `$FILES` WHERE `lastModified` BETWEEN ? AND ? ORDER BY `lastModified` DESC",
            startTime, endTime
        ) { toFileData(it) }

    /** Rows last modified at or after [time], newest first. */
    override fun getFilesSince(time: Long): ArrayList<FileData> =
        __db.queryList(
            "SELECT * FROM `$FILES` WHERE `lastModified` >= ? ORDER BY `lastModified` DESC", time
        ) { toFileData(it) }

    /**
     * There is no ORDER BY, so the rows come in whatever order SQLite returns them.
     */
    override fun getAllFileData(): ArrayList<FileData> =
        __db.queryList("SELECT * FROM `$FILES`") { toFileData(it) }

    override fun setHiddenByPath(path: String, value: Boolean) {
        setHidden(FILES, path, value)
    }

    /**
     * Stores a record for [path]: the name is [name] with [extension] appended when it lacks it;
     * lastModified and isDirectory come from the file itself. insertOrReplace replaces a stored
     * row for the path, insert keeps it, update changes only name and size of a stored row.
     */
    override fun insertOrReplaceFileRecord(path: String, name: String, extension: String, size: Long) {
        __db.update(insertSql(FILES), *recordRow(path, name, extension, size))
    }

    override fun insertFileRecord(path: String, name: String, extension: String, size: Long) {
        __db.update(insertSql(FILES, "IGNORE"), *recordRow(path, name, extension, size))
    }

    override fun updateFileRecord(path: String, name: String, extension: String, size: Long) {
        // When no row exists for the path, nothing changes; the name gets the same extension rule
        // as the inserts.
        __db.update(
            "UPDATE `$FILES` SET `name` = ?, `size` = ? WHERE `path` = ?",
            recordName(name, extension), size, path
        )
    }

    override suspend fun deleteFileDataList(files: ArrayList<FileData>) {
        // Only the paths are used; deleteAll deletes each one with its own statement on
        // Dispatchers.IO.
        deleteAll(FILES, files.map { it.path })
    }

    /** The rows of all four tables: FileData, then ImagesFileData, VideosFileData, AudiosFileData. */
    override fun getAllRecords(): ArrayList<Any> {
        val records = ArrayList<Any>()
        // The four reads run in one transaction, so they see the tables in a single state; records
        // is filled inside the Runnable and returned after it ends.
        __db.runInTransaction(Runnable {
            records.addAll(getAllFileData())
            records.addAll(getAllImages())
            records.addAll(getAllVideos())
            records.addAll(getAllAudios())
        })
        return records
    }

    // --- favorite

    /** Marks [path] as a favourite (true) or not (false) in table favorite; a null path does nothing. */
    override fun setFavoriteByPath(path: String?, value: Boolean) {
        if (path == null) return
        // Id 0 lets the table pick the id, and a path already stored adds nothing; false deletes
        // every row for the path.
        if (value) FavoriteFileDao_Impl.insertFavorite(__db, 0, path)
        else __db.update("DELETE FROM `favorite` WHERE `favroiteFile` = ?", path)
    }

    // --- images_table

    override fun insertImages(images: ArrayList<ImagesFileData>) {
        // updateEach binds each image's row() to the same REPLACE statement, so a later image with
        // an already-stored path replaces the earlier row.
        __db.updateEach(insertSql(IMAGES), images) { it.row() }
    }

    override fun insertImage(image: ImagesFileData) {
        __db.update(insertSql(IMAGES), *image.row())
    }

    /** Stores an image row with path [img]; the table has no column for [id], so it is not kept. */
    override fun insertImageRecord(name: String, img: String, id: String, size: Long) {
        val file = File(img)
        // Duration is 0 and isDeleted is false; lastModified and isDirectory come from the file,
        // and java.io.File reports them as 0 and false when nothing exists at the path.
        __db.update(insertSql(IMAGES), name, img, size, 0L, file.lastModified(), file.isDirectory, false)
    }

    override fun getAllImageData(): ArrayList<ImagesFileData> = getAllImages()

    override fun getAllImages(): ArrayList<ImagesFileData> =
        __db.queryList("SELECT * FROM `$IMAGES`") {
            ImagesFileData(
                name = it.str("name"), path = it.str("path"), size = it.long("size"),
                duration = it.long("duration"), lastModified = it.long("lastModified"),
                isDirectory = it.bool("isDirectory"), isDeleted = it.bool("isDeleted")
            )
        }

    override fun deleteImageByPath(path: String) {
        deleteByPath(IMAGES, path)
    }

    override fun setImageHidden(path: String, value: Boolean) {
        setHidden(IMAGES, path, value)
    }

    /**
     * Runs on Dispatchers.IO; the trailing Unit makes the block, and so the function, return Unit
     * instead of updateEach's result.
     */
    override suspend fun replaceImages(images: List<ImagesFileData>) = withContext(Dispatchers.IO) {
        __db.updateEach(insertSql(IMAGES), images) { it.row() }
        Unit
    }

    fun deleteAllImages() {
        // Empties the whole table with no path filter.
        __db.update("DELETE FROM `$IMAGES`")
    }

    // --- videos_table

    override fun insertVideo(video: VideosFileData) {
        __db.update(insertSql(VIDEOS), *video.row())
    }

    override fun getAllVideos(): ArrayList<VideosFileData> =
        __db.queryList("SELECT * FROM `$VIDEOS`") {
            VideosFileData(
                name = it.str("name"), path = it.str("path"), size = it.long("size"),
                duration = it.long("duration"), lastModified = it.long("lastModified"),
                isDirectory = it.bool("isDirectory"), isDeleted = it.bool("isDeleted")
            )
        }

    override fun deleteVideoByPath(path: String) {
        deleteByPath(VIDEOS, path)
    }

    override suspend fun deleteVideoList(videos: ArrayList<VideosFileData>) {
        deleteAll(VIDEOS, videos.map { it.path })
    }

    /**
     * Same as replaceImages, for videos_table: rows whose path is already stored are replaced.
     */
    override suspend fun replaceVideos(videos: List<VideosFileData>) = withContext(Dispatchers.IO) {
        __db.updateEach(insertSql(VIDEOS), videos) { it.row() }
        Unit
    }

    fun deleteAllVideos() {
        __db.update("DELETE FROM `$VIDEOS`")
    }

    // --- audios_table

    override fun insertAudio(audio: AudiosFileData) {
        __db.update(insertSql(AUDIOS), *audio.row())
    }

    override fun getAllAudios(): ArrayList<AudiosFileData> =
        __db.queryList("SELECT * FROM `$AUDIOS`") {
            AudiosFileData(
                name = it.str("name"), path = it.str("path"), size = it.long("size"),
                duration = it.long("duration"), lastModified = it.long("lastModified"),
                isDirectory = it.bool("isDirectory"), isDeleted = it.bool("isDeleted")
            )
        }

    override fun deleteAudioByPath(path: String) {
        deleteByPath(AUDIOS, path)
    }

    override fun setAudioHidden(path: String, value: Boolean) {
        setHidden(AUDIOS, path, value)
    }

    /**
     * Same statement and dispatcher as replaceAudios, so rows whose path is already stored are
     * replaced.
     */
    override suspend fun insertAudioList(audio: ArrayList<AudiosFileData>) = withContext(Dispatchers.IO) {
        __db.updateEach(insertSql(AUDIOS), audio) { it.row() }
        Unit
    }

    override suspend fun deleteAudioList(audio: ArrayList<AudiosFileData>) {
        deleteAll(AUDIOS, audio.map { it.path })
    }

    override suspend fun replaceAudios(audios: List<AudiosFileData>) = withContext(Dispatchers.IO) {
        __db.updateEach(insertSql(AUDIOS), audios) { it.row() }
        Unit
    }

    fun deleteAllAudios() {
        __db.update("DELETE FROM `$AUDIOS`")
    }

    // --- shared

    private fun insertSql(table: String, onConflict: String = "REPLACE") =
        "INSERT OR $onConflict INTO `$table` (`name`,`path`,`size`,`duration`,`lastModified`,`isDirectory`,`isDeleted`) VALUES (?,?,?,?,?,?,?)"

    private fun deleteByPath(table: String, path: String) {
        __db.update("DELETE FROM `$table` WHERE `path` = ?", path)
    }

    private suspend fun deleteAll(table: String, paths: List<String>) = withContext(Dispatchers.IO) {
        // One DELETE per path, with each path wrapped as the single bound argument.
        __db.updateEach("DELETE FROM `$table` WHERE `path` = ?", paths) { arrayOf(it) }
        Unit
    }

    /**
     * A file is hidden when its name starts with a dot: hiding renames the row to ".name" in the
     * same folder, showing strips the leading dots. A row already stored under the new path is
     * replaced.
     */
    private fun setHidden(table: String, path: String, hidden: Boolean) {
        val file = File(path)
        // All leading dots are stripped, so "..x" becomes "x" before hiding adds back exactly one
        // dot.
        val bareName = file.name.trimStart('.')
        val newName = if (hidden) ".$bareName" else bareName
        // Example: hiding /sd/Pictures/a.jpg gives the name .a.jpg at /sd/Pictures/.a.jpg, and
        // showing that row gives back a.jpg at the old path. A path with no parent folder yields
        // just the new name.
        val newPath = File(file.parentFile, newName).path
        // Only the row at the old path changes; if no such row exists, nothing happens.
        __db.update("UPDATE OR REPLACE `$table` SET `name` = ?, `path` = ? WHERE `path` = ?", newName, newPath, path)
    }

    /**
     * Example: ("song", "mp3") gives "song.mp3", while ("song.mp3", "mp3") and ("song", "") stay
     * as they are. The check is case-sensitive, so ("SONG.MP3", "mp3") gives "SONG.MP3.mp3".
     */
    private fun recordName(name: String, extension: String) =
        if (extension.isBlank() || name.endsWith(".$extension")) name else "$name.$extension"

    private fun recordRow(path: String, name: String, extension: String, size: Long): Array<Any?> {
        val file = File(path)
        // The values follow insertSql's column order: name, path, size, duration (0),
        // lastModified, isDirectory, isDeleted (false).
        return arrayOf(recordName(name, extension), path, size, 0L, file.lastModified(), file.isDirectory, false)
    }

    /**
     * Columns are looked up by name, so the column order of SELECT * does not matter.
     */
    private fun toFileData(cursor: Cursor) = FileData(
        name = cursor.str("name"), path = cursor.str("path"), size = cursor.long("size"),
        duration = cursor.long("duration"), lastModified = cursor.long("lastModified"),
        isDirectory = cursor.bool("isDirectory"), isDeleted = cursor.bool("isDeleted")
    )

    /**
     * Each row() must keep insertSql's column order, because the values are bound by position.
     */
    private fun FileData.row() = arrayOf<Any?>(name, path, size, duration, lastModified, isDirectory, isDeleted)
    private fun ImagesFileData.row() = arrayOf<Any?>(name, path, size, duration, lastModified, isDirectory, isDeleted)
    private fun VideosFileData.row() = arrayOf<Any?>(name, path, size, duration, lastModified, isDirectory, isDeleted)
    private fun AudiosFileData.row() = arrayOf<Any?>(name, path, size, duration, lastModified, isDirectory, isDeleted)

    private companion object {
        // Table names are written into the SQL text, not bound, so they must stay fixed constants.
        const val FILES = "files_table"
        const val IMAGES = "images_table"
        const val VIDEOS = "videos_table"
        const val AUDIOS = "audios_table"
    }
}

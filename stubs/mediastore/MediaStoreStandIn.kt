/*
 * Stand-in for the device's media store (authority "media"), which the Robolectric host lacks.
 * Runs and tests register it (Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")).
 * Each query lists the files on the emulated external storage into an in-memory SQLite table with
 * the media store's column names, then runs the app's own projection, selection and order on it,
 * so every answer is computed from the real files.
 */
package mediastore

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
import android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
import android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_NONE
import android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
import android.webkit.MimeTypeMap
import java.io.File

class MediaStoreStandIn : ContentProvider() {
    private val db: SQLiteDatabase by lazy {
        SQLiteDatabase.create(null).apply {
            execSQL(
                "CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT, " +
                    "_size INTEGER, date_modified INTEGER, date_added INTEGER, mime_type TEXT, media_type INTEGER, " +
                    "duration INTEGER, bucket_id INTEGER, bucket_display_name TEXT, relative_path TEXT, " +
                    "artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, year INTEGER, is_pending INTEGER)"
            )
        }
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        synchronized(db) {
            // Unlike the device's media store, which answers from its scanner's index, each query
            // empties the table and relists the disk, so _id restarts at 1 in walk order and can
            // point at another file once files change.
            db.delete("files", null, null)
            val root = Environment.getExternalStorageDirectory()
            root.walkTopDown().filter { it != root }.forEach { db.insert("files", null, row(it)) }
        }
        val segments = uri.pathSegments
        val mediaType = when {
            "images" in segments -> MEDIA_TYPE_IMAGE
            "video" in segments -> MEDIA_TYPE_VIDEO
            "audio" in segments -> MEDIA_TYPE_AUDIO
            else -> null
        }
        val table = if (mediaType == null) "files" else "(SELECT * FROM files WHERE media_type = $mediaType)"
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder)
    }

    private fun row(file: File) = ContentValues().apply {
        val mime = if (file.isDirectory) null else mimeOf(file.extension.lowercase())
        val parent = file.parentFile
        put("_data", file.absolutePath)
        put("_display_name", file.name)
        put("title", file.nameWithoutExtension)
        put("_size", if (file.isDirectory) 0L else file.length())
        put("date_modified", file.lastModified() / 1000)
        put("date_added", file.lastModified() / 1000)
        put("mime_type", mime)
        put("media_type", when {
            mime == null -> MEDIA_TYPE_NONE
            mime.startsWith("image/") -> MEDIA_TYPE_IMAGE
            mime.startsWith("video/") -> MEDIA_TYPE_VIDEO
            mime.startsWith("audio/") -> MEDIA_TYPE_AUDIO
            else -> MEDIA_TYPE_NONE
        })
        // Duration stays 0 and artist, album and year stay null, while the device's media store
        // reads them from the file itself.
        put("duration", 0L)
        put("bucket_id", parent?.absolutePath?.lowercase()?.hashCode() ?: 0)
        put("bucket_display_name", parent?.name)
        put("relative_path", parent?.absolutePath?.removePrefix(Environment.getExternalStorageDirectory().absolutePath)?.trimStart('/')?.plus("/"))
        put("is_pending", 0)
    }

    private fun mimeOf(extension: String): String = MIME_TYPES[extension]
        ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        ?: "application/octet-stream"

    /**
     * Writes are ignored and no type is given, unlike the device's media store, which keeps
     * entries and reports MIME types.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    companion object {
        private val MIME_TYPES = mapOf(
            "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "gif" to "image/gif",
            "webp" to "image/webp", "heic" to "image/heic",
            "mp4" to "video/mp4", "3gp" to "video/3gpp", "mkv" to "video/x-matroska", "webm" to "video/webm",
            "avi" to "video/x-msvideo", "mov" to "video/quicktime",
            "mp3" to "audio/mpeg", "wav" to "audio/x-wav", "m4a" to "audio/mp4", "aac" to "audio/aac",
            "ogg" to "audio/ogg", "flac" to "audio/flac", "opus" to "audio/opus",
            "pdf" to "application/pdf", "txt" to "text/plain", "zip" to "application/zip",
            "apk" to "application/vnd.android.package-archive", "doc" to "application/msword",
            "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        )
    }
}

/*
 * Resolves a URI in stages. A file URI gives its path; a document URI is resolved by provider
 * authority; any other content URI is resolved through a query of its DATA column. A found path is
 * returned only if the file can be read, and otherwise the content is streamed into a cache file.
 * Every stage returns null instead of throwing, so callers get either a path or null.
 */
package com.example.hazelfilemanager.ui.intent

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File

/**
 * Turns the URI of a file another app asks us to open into a file path: file URIs directly,
 * documents-provider and media URIs through their ids, other content URIs through their `_data`
 * column; when no readable path is found, the content is copied into the cache and that copy's
 * path is given.
 */
object UriPathResolver {

    /**
     * Returns null for schemes other than file and content, and for content that could be neither
     * located nor copied.
     */
    fun getPath(context: Context, uri: Uri): String? {
        if ("file".equals(uri.scheme, true)) return uri.path
        if (!"content".equals(uri.scheme, true)) return null
        val path = if (DocumentsContract.isDocumentUri(context, uri)) documentPath(context, uri) else dataColumn(context, uri, null, null)
        // A path that exists in the media tables but cannot be read, for example because of
        // storage permissions, falls through to copying.
        if (path != null && File(path).canRead()) return path
        return copyToCache(context, uri)
    }

    /** External-storage, downloads and media documents; other providers have no path. */
    private fun documentPath(context: Context, uri: Uri): String? {
        val docId = DocumentsContract.getDocumentId(uri)
        // limit = 2 keeps later colons in the path: "primary:Music/a:b.mp3" splits into "primary"
        // and "Music/a:b.mp3".
        val parts = docId.split(":", limit = 2)
        // For "primary:Download/x.pdf" this gives the external storage directory plus
        // "/Download/x.pdf"; another volume id such as "ABCD-1234" maps to
        // "/storage/ABCD-1234/...".
        return when (uri.authority) {
            "com.android.externalstorage.documents" ->
                if ("primary".equals(parts[0], true)) "${Environment.getExternalStorageDirectory()}/${parts.getOrElse(1) { "" }}"
                else "/storage/${parts[0]}/${parts.getOrElse(1) { "" }}"
            "com.android.providers.downloads.documents" -> when {
                // A raw: id already holds the file path after the prefix.
                docId.startsWith("raw:") -> docId.removePrefix("raw:")
                else -> docId.toLongOrNull()?.let {
                    dataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), it), null, null)
                }
            }
            "com.android.providers.media.documents" -> {
                val contentUri = when (parts[0]) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> MediaStore.Files.getContentUri("external")
                }
                // The part after the colon is the row _id in the chosen media table; an unknown
                // type searches the general external files table.
                dataColumn(context, contentUri, "_id=?", arrayOf(parts.getOrElse(1) { "" }))
            }
            else -> null
        }
    }

    private fun dataColumn(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? = try {
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, args, null)?.use { cursor ->
            val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
            // Only the first row is read; a missing column or an empty result gives null.
            if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
        }
    } catch (e: Exception) {
        // Any failure, such as a security exception from the provider, is treated as "no path".
        null
    }

    /** Copies the content under its display name into cacheDir/opened and returns the copy's path. */
    private fun copyToCache(context: Context, uri: Uri): String? = try {
        // The name falls back from the provider's display name to the URI's last segment and then
        // to "file".
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        } ?: uri.lastPathSegment?.substringAfterLast('/') ?: "file"
        // File(name).name drops any directory parts, so the copy always lands directly in the
        // opened folder; a second file with the same name overwrites the first.
        val target = File(File(context.cacheDir, "opened").apply { mkdirs() }, File(name).name)
        // A provider that returns no stream makes the result null.
        context.contentResolver.openInputStream(uri)?.use { input ->
            target.outputStream().use { input.copyTo(it) }
            target.absolutePath
        }
    } catch (e: Exception) {
        null
    }
}

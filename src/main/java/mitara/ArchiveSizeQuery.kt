/*
 * Adds up the size of zip and rar files under the storage path, using the repository's query on
 * its external files URI filtered by MIME type. It then formats the total and posts it to
 * seventhTextData.
 */
package mitara

import android.content.Context
import android.webkit.MimeTypeMap
import app.extensions.formatFileSize

internal class ArchiveSizeQuery(
    private val viewModel: MitaRaViewModel,
    private val context: Context,
    private val storagePath: String
) {
    suspend fun load() {
        val repo = viewModel.repository
        val filesUri = repo.EXTERNAL_FILES_URI
        val selection = "mime_type = ? " +
                " OR mime_type = ? "
        // The two arguments fill the two placeholders in order, each being the platform's MIME
        // type for that extension.
        val selectionArgs = arrayOf(
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("zip"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("rar")
        )
        viewModel.seventhTextData.postValue(
            formatFileSize(
                repo.getFilesSize(
                    context,
                    storagePath,
                    filesUri,
                    selection,
                    selectionArgs
                ).toLong()
            )
        )
    }
}

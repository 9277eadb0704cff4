/*
 * Adds up the size of document-type files under the storage path through the repository's external
 * files query, and posts the formatted total to fourthTextData. The filter combines nine MIME-type
 * matches with one path match. The size the repository returns is converted to Long before
 * formatting.
 */
package mitara

import android.content.Context
import android.webkit.MimeTypeMap
import app.extensions.formatFileSize

internal class DocumentSizeQuery(
    private val viewModel: MitaRaViewModel,
    private val context: Context,
    private val storagePath: String
) {
    suspend fun load() {
        val repo = viewModel.repository
        val filesUri = repo.EXTERNAL_FILES_URI
        // There are ten placeholders: nine for MIME types and a last one for the _data path.
        // selectionArgs below must keep the same count and order, or a value is bound to the wrong
        // test.
        val selection = "mime_type = ? " +
                " OR mime_type = ? " +
                " OR mime_type = ? " +
                " OR mime_type = ? " +
                " OR mime_type = ? " +
                " OR mime_type = ? " +
                " OR mime_type = ? " +
                " OR mime_type = ? " +
                "  OR mime_type = ?" +
                " OR _data LIKE ?"
        // The last argument matches log files by path rather than by MIME type.
        val selectionArgs = arrayOf(
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx"),
            "text/xml",
            "%.log"
        )
        // postValue lets load run off the main thread.
        viewModel.fourthTextData.postValue(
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

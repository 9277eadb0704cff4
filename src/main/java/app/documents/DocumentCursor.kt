package app.documents

import android.database.Cursor
import android.database.CursorWrapper
import android.net.Uri

/** The children of one document-tree folder, as the documents provider lists them. */
class DocumentCursor private constructor(val treeId: String, val uri: Uri, cursor: Cursor) : CursorWrapper(cursor) {
    companion object {
        @JvmStatic
        fun create(treeId: String, uri: Uri, cursor: Cursor) = DocumentCursor(treeId, uri, cursor)
    }
}

package app.extensions

import android.content.Context
import android.widget.Toast
import app.files.query.SortOrder
import com.example.hazelfilemanager.filemanager.model.FileData

object ToastUtils {
    @JvmStatic
    var currentToast: Toast? = null

    /** Shows [message], replacing the toast shown before it. */
    @JvmStatic
    fun showToast(context: Context, message: String?) {
        currentToast?.cancel()
        currentToast = Toast.makeText(context, message, Toast.LENGTH_SHORT).also { it.show() }
    }

    /** Sorts [files] in [order]; with [foldersFirst] folders come before files. */
    @JvmStatic
    fun sortFiles(order: SortOrder, files: ArrayList<FileData>, foldersFirst: Boolean = false): ArrayList<FileData> {
        val comparator: Comparator<FileData> = when (order) {
            SortOrder.NEWFIRST -> compareByDescending { it.lastModified }
            SortOrder.OLDFIRST -> compareBy { it.lastModified }
            SortOrder.LARGEFIRST -> compareByDescending { it.size }
            SortOrder.SMALLFIRST -> compareBy { it.size }
            SortOrder.ATOZ -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.name }
            SortOrder.ZTOA -> compareByDescending(String.CASE_INSENSITIVE_ORDER) { it.name }
        }
        val sorted = if (foldersFirst) files.sortedWith(compareByDescending<FileData> { it.isDirectory }.then(comparator))
        else files.sortedWith(comparator)
        return ArrayList(sorted)
    }
}

/*
 * Holds the delete logic shared by the two delete dialogs: building the question view, deleting or
 * moving items to the trash folder with the database bookkeeping, and reporting back on the main
 * thread. deleteSelection is the entry point. It puts the UI in a busy state and calls
 * deleteOrRecycle on the caller's dispatcher. Then it dismisses the dialog, clears the selection
 * and sends a message and a success flag to the callback.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import app.binding.DeleteDialogBinding
import app.extensions.AppState
import app.extensions.buildTrashPath
import app.extensions.fitAsInsetDialog
import app.extensions.getDocumentFile
import app.extensions.getTrashPath
import app.extensions.scanMediaFiles
import app.listeners.StorageCallback
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.dbmodel.DeletedFile
import com.example.hazelfilemanager.filemanager.model.FileData
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File

/** Shows the delete question for the [AppState.selectedFiles] in [dialog] and returns its views. */
internal fun showDeleteQuestion(dialog: Dialog, toRecycleBin: Boolean): DeleteDialogBinding {
    val binding = DeleteDialogBinding.inflate(dialog.layoutInflater)
    dialog.setContentView(binding.root)
    dialog.setCancelable(false)
    dialog.window?.fitAsInsetDialog(Color.WHITE)
    binding.messageText.text = dialog.context.getString(
        if (toRecycleBin) R.string.move_to_recycle_bin_question else R.string.delete_permanently_question,
        AppState.selectedFiles.size
    )
    return binding
}

/**
 * Moves [files] into the recycle bin (a ".trashed-<time>-<name>" entry in the trash folder plus a
 * deletedTable row with the original path) when [toRecycleBin], else deletes them for good; the
 * paths are media-scanned. An item deleted for good from the trash folder loses its row too.
 * Returns whether every item went. Runs off the main thread.
 */
internal fun Context.deleteOrRecycle(files: List<FileData>, toRecycleBin: Boolean): Boolean {
    val done = ArrayList<String>()
    var allDone = true
    val trashPath = getTrashPath()
    // A null database still lets the file work run, but no bin rows are written or removed.
    val dao = AppDatabase.getInstance(this)?.deletedFileDao()
    files.forEach { item ->
        val file = File(item.path)
        val ok = try {
            if (toRecycleBin) {
                File(trashPath).mkdirs()
                val target = File(file.name.buildTrashPath(trashPath))
                // When the rename fails, the item is copied and the source deleted; a failed copy
                // leaves the source where it was.
                val moved = file.renameTo(target) || (file.copyRecursively(target) && file.deleteRecursively())
                if (moved) dao?.insert(DeletedFile(name = target.name, path = file.absolutePath))
                moved
            } else {
                // Falls back to the document API when direct deletion fails.
                val gone = file.deleteRecursively() || getDocumentFile(file.absolutePath)?.delete() == true
                // Bin rows are matched by the trashed name, so only items sitting directly inside
                // the trash folder lose their row.
                if (gone && file.parentFile == File(trashPath)) dao?.getAll()?.firstOrNull { it.name == file.name }?.let { dao.delete(it) }
                gone
            }
        } catch (e: Exception) {
            Timber.tag("DeleteDialog").e(e, "deleteFiles: ")
            false
        }
        // A failure does not stop the loop: later items are still tried, and only the successful
        // paths are scanned.
        if (ok) done.add(file.absolutePath) else allDone = false
    }
    scanMediaFiles(this, done) {}
    return allDone
}

/**
 * Deletes [files] (see [deleteOrRecycle]) and, on the main thread, closes [dialog], empties the
 * selection and tells [callback] how it went.
 */
internal suspend fun deleteSelection(
    dialog: Dialog, binding: DeleteDialogBinding, files: List<FileData>, toRecycleBin: Boolean,
    callback: StorageCallback
) {
    withContext(Dispatchers.Main) {
        binding.okButton.isEnabled = false
        binding.progress.visibility = View.VISIBLE
    }
    val context = dialog.context
    val ok = context.deleteOrRecycle(files, toRecycleBin)
    withContext(Dispatchers.Main) {
        dialog.dismiss()
        AppState.selectedFiles.clear()
        callback.onOperationResult(
            context.getString(
                when {
                    !ok -> R.string.failed_to_delete
                    toRecycleBin -> R.string.moved_to_recycle_bin
                    else -> R.string.deleted_successfully
                }
            ),
            ok
        )
    }
}

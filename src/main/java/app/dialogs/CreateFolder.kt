/*
 * Creates a folder for CreateFolderDialog. The path decides whether the Storage Access Framework
 * or plain File calls are used. Afterwards the new folder is media-scanned and onFolderCreated is
 * called on the main thread. Any failure is logged and turned into a generic toast.
 */
package app.dialogs

import android.util.Log
import app.extensions.ToastUtils
import app.extensions.getDocumentFile
import app.extensions.isLegacyRestrictedPath
import app.extensions.isScopedStoragePath
import app.extensions.scanMediaFiles
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Must be called from a coroutine; folderName is used only on the document route, while folder is
 * used for mkdirs and for the scan.
 */
suspend fun createFolder(dialog: CreateFolderDialog, folderName: String, folder: File) {
    try {
        // For scoped storage paths, we need to use SAF for folder creation
        if (isLegacyRestrictedPath(dialog.path) || isScopedStoragePath(dialog.path)) {
            // A missing document file or a refused creation throws, and the catch below reports it.
            checkNotNull(dialog.context.getDocumentFile(dialog.path)?.createDirectory(folderName))
        } else {
            // Use regular file system for paths that support direct file access
            check(folder.mkdirs()) { "mkdirs failed: $folder" }
        }
        // The scan callback may not arrive on the main thread, so the follow-up is launched on
        // Main.
        scanMediaFiles(dialog.context, arrayListOf(folder.path)) {
            CoroutineScope(Dispatchers.Main).launch {
                onFolderCreated(dialog)
            }
        }
    } catch (e: Exception) {
        Log.e("CreateFolderDialog", "createFolder: ", e)
        // Toasts must be shown from the main thread, and this catch can run on a background
        // dispatcher.
        withContext(Dispatchers.Main) {
            ToastUtils.showToast(dialog.context , dialog.context.resources.getString(R.string.some_thing_went_wrong))
        }
    }
}

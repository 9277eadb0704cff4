/*
 * Hands a list row's requests to the media page that hosts it. Each path-based request is matched
 * against the page's file list, which is read fresh through [files] on every call. Properties,
 * sharing and opening the parent folder go straight to shared dialogs and helpers. Only hiding
 * does work of its own: it writes to the media database off the main thread, then reports back on
 * Main.
 */
package com.example.hazelfilemanager.ui.media.file

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import app.dialogs.SingleFileProperties
import app.extensions.ToastUtils
import app.extensions.getParentFolder
import app.listener.ActionHandler
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.filemanager.model.FileData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.FolderType
import java.io.File

/**
 * What a list row (FileAdapter2) of a media page asks for: opening goes to [open]; delete and
 * rename select the row and run the page's own delete and rename ([delete], [rename]).
 */
class MediaRowActions(
    private val activity: FragmentActivity,
    private val folderType: () -> FolderType,
    private val files: () -> List<FileData>,
    private val launcher: ActivityResultLauncher<Intent>,
    private val open: (FileData) -> Unit,
    private val delete: (FileData) -> Unit,
    private val rename: (FileData) -> Unit
) : ActionHandler {

    /**
     * Matches by exact path against the list as it is now. A path that has left the list since the
     * row was drawn yields null, and the request is dropped.
     */
    private fun find(path: String) = files().firstOrNull { it.path == path }

    override fun onInstall(path: String) {
        find(path)?.let(open)
    }

    override fun open(path: String) {
        find(path)?.let(open)
    }

    override fun showProperties(item: FileData) {
        SingleFileProperties(activity, File(item.path)).show()
    }

    override fun shareSelected(item: FileData) {
        ToastUtils.shareFile(activity, File(item.path))
    }

    override fun openAsFileManager(item: FileData) {
        // Opens the folder that contains the file, not the file itself, with the folder type read
        // at tap time.
        ToastUtils.openFolder(activity, item.path.getParentFolder(), folderType(), launcher)
    }

    /** Marks the file hidden in the media cache; the list goes on without it. */
    override fun toggleHide(item: FileData, onDone: (ActionHandler.Result) -> Unit) {
        // The write runs on IO and [onDone] runs on Main. If getInstance or mediaDao gives null,
        // the write is skipped, but the list without the item is still reported.
        CoroutineScope(Dispatchers.IO).launch {
            AppDatabase.getInstance(activity)?.mediaDao()?.setHiddenByPath(item.path, true)
            withContext(Dispatchers.Main) {
                onDone(ActionHandler.Result(files().filter { it.path != item.path }))
            }
        }
    }

    override fun removeSelected(item: FileData, onDone: (ActionHandler.Result) -> Unit) {
        delete(item)
    }

    override fun renameSelected(item: FileData, onDone: (ActionHandler.Result) -> Unit) {
        rename(item)
    }
}

package com.example.hazelfilemanager.services.fileoperation

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.broadcast.BroadcastAction
import app.extensions.AppState
import app.extensions.getOriginalName
import app.extensions.getStoragePath
import app.extensions.getUniqueFile
import app.extensions.scanMediaFiles
import app.operations.FileOperation
import com.example.hazelfilemanager.db.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File

/**
 * Copies or moves AppState.clipboardFiles into the "destination" extra, or restores them from the
 * recycle bin (the intent's action is a FileOperation value). A name that exists in the target
 * folder gets a "name(n)" copy. Ends with a SUCCESS or FAILED broadcast.
 */
class FileOperationsService : Service() {
    private var job: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        val destination = intent?.getStringExtra("destination")
        val files = ArrayList(AppState.clipboardFiles.map { File(it.path) })
        job = CoroutineScope(Dispatchers.IO).launch {
            val done = ArrayList<String>()
            val ok = try {
                when (action) {
                    FileOperation.COPY.value -> files.all { copyInto(it, File(destination!!), false, done) }
                    FileOperation.MOVE.value -> files.all { copyInto(it, File(destination!!), true, done) }
                    FileOperation.RESTORE.value -> files.all { restore(it, done) }
                    else -> false
                }
            } catch (e: Exception) {
                false
            }
            scanMediaFiles(this@FileOperationsService, done) {}
            AppState.clipboardFiles.clear()
            sendBroadcast(Intent(if (ok) BroadcastAction.SUCCESS.value else BroadcastAction.FAILED.value)
                .setPackage(packageName).putExtra("message", action))
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    private fun copyInto(source: File, folder: File, move: Boolean, done: ArrayList<String>): Boolean {
        if (!source.exists()) return false
        var target = File(folder, source.name)
        if (target.exists()) target = source.getUniqueFile(folder.absolutePath)
        val ok = if (move && source.renameTo(target)) true
        else source.copyRecursively(target) && (!move || source.deleteRecursively())
        if (ok) done.add(target.absolutePath)
        return ok
    }

    private fun restore(trashed: File, done: ArrayList<String>): Boolean {
        val dao = AppDatabase.getInstance(this)?.fileDao()
        val row = dao?.getAll()?.firstOrNull { it.name == trashed.name }
        val original = if (row != null) File(row.path) else File(getStoragePath(false), trashed.name.getOriginalName())
        original.parentFile?.mkdirs()
        val target = if (original.exists()) original.getUniqueFile(original.parent!!) else original
        val ok = trashed.renameTo(target) || (trashed.copyRecursively(target) && trashed.deleteRecursively())
        if (ok) {
            row?.let { dao.delete(it) }
            done.add(target.absolutePath)
        }
        return ok
    }

    override fun onDestroy() {
        job?.cancel()
        super.onDestroy()
    }
}

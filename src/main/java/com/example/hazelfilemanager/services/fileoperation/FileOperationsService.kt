/*
 * Runs one operation per start on an IO coroutine and reports in three ways: progress snapshots to
 * onResultListener on the main thread, broadcasts that ask about name clashes, and a final SUCCESS
 * or FAILED broadcast. Clash answers arrive at answerReceiver, which completes the
 * CompletableDeferred that resolveClash is suspended on. copyInto and restore handle each
 * top-level item and both descend through copyTree, which updates the one OperationProgress that
 * publish turns into a percentage. Whatever the result, the touched paths are then scanned, the
 * clipboard is cleared and the service stops for that start id.
 */
package com.example.hazelfilemanager.services.fileoperation

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import androidx.core.content.ContextCompat
import app.broadcast.BroadcastAction
import app.extensions.AppState
import app.extensions.formatFileSize
import app.extensions.getOriginalName
import app.extensions.getStoragePath
import app.extensions.getUniqueFile
import app.extensions.onResultListener
import app.extensions.scanMediaFiles
import app.model.OperationProgress
import app.operations.FileOperation
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.filemanager.model.FileData
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.coroutineContext

/**
 * Copies or moves AppState.clipboardFiles into the "destination" extra, or restores them from the
 * recycle bin (the intent's action is a FileOperation value). Progress goes to the shown progress
 * dialog (onResultListener). When a copied or moved name exists in the target folder, the service
 * broadcasts SHOW_DIALOG (the file is AppState.pendingFile) and waits for the answer broadcast
 * (FileOperation SKIP, KEEP_BOTH or REPLACE; with AppState.isApplyToAll it holds for the rest); a
 * restored name that exists gets a "name(n)" copy. The CANCEL broadcast stops the operation.
 * Ends with a SUCCESS or FAILED broadcast (extra "message").
 */
class FileOperationsService : Service() {
    private var job: Job? = null

    /** The answer the running operation waits for, null while it asks nothing. */
    @Volatile
    private var answer: CompletableDeferred<FileOperation>? = null

    /** The last answer, reused for every later clash when "apply to all" was ticked. */
    private var lastAnswer: FileOperation? = null

    private val answerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val operation = FileOperation.values().firstOrNull { it.value == intent?.action } ?: return
            // CANCEL both cancels the job and completes any open wait. Other answers only complete
            // the wait, and do nothing when no question is open.
            if (operation == FileOperation.CANCEL) job?.cancel()
            answer?.complete(operation)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter().apply {
            listOf(FileOperation.CANCEL, FileOperation.SKIP, FileOperation.KEEP_BOTH, FileOperation.REPLACE)
                .forEach { addAction(it.value) }
        }
        // Registered as not exported, so only this app's broadcasts reach it; the service's own
        // broadcasts are likewise limited with setPackage.
        ContextCompat.registerReceiver(this, answerReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        val destination = intent?.getStringExtra("destination")
        // The clipboard is read once here, so later changes to it do not affect a running
        // operation.
        val files = ArrayList(AppState.clipboardFiles.map { File(it.path) })
        // Each start begins with no remembered answer, so an earlier apply-to-all choice never
        // carries over.
        AppState.isApplyToAll = false
        lastAnswer = null
        job = CoroutineScope(Dispatchers.IO).launch {
            val done = ArrayList<String>()
            // Totals are fixed before any copying. Example: a folder of 3 files totalling 1000
            // bytes plus a 500-byte file gives totalFiles 4 and totalBytes 1500.
            val progress = OperationProgress(
                destinationPath = destination ?: "", totalFiles = files.sumOf { countFiles(it) },
                totalBytes = files.sumOf { it.walkTopDown().filter { f -> f.isFile }.sumOf { f -> f.length() } }
            )
            // all stops at the first item that returns false and leaves the rest untouched. A null
            // destination makes destination!! throw, and the generic catch turns that into a
            // FAILED report.
            val ok = try {
                when (action) {
                    FileOperation.COPY.value -> files.all { copyInto(it, File(destination!!), false, done, progress, action) }
                    FileOperation.MOVE.value -> files.all { copyInto(it, File(destination!!), true, done, progress, action) }
                    FileOperation.RESTORE.value -> files.all { restore(it, done, progress, action) }
                    else -> false
                }
            } catch (e: CancellationException) {
                // CancellationException extends Exception, so it must be caught first; otherwise a
                // cancel would be reported as FAILED.
                null
            } catch (e: Exception) {
                false
            }
            // Runs on every outcome, so items finished before a failure or a cancel are still
            // scanned.
            scanMediaFiles(this@FileOperationsService, done) {}
            // Cleared even after a failure or a cancel.
            AppState.clipboardFiles.clear()
            // A cancelled operation reports nothing more: the screens got the CANCEL broadcast.
            if (ok != null) {
                val message = getString(
                    when {
                        !ok -> R.string.failed
                        action == FileOperation.MOVE.value -> R.string.moved_successfully
                        action == FileOperation.RESTORE.value -> R.string.restored_successfully
                        else -> R.string.copied_successfully
                    }
                )
                sendBroadcast(
                    Intent(if (ok) BroadcastAction.SUCCESS.value else BroadcastAction.FAILED.value)
                        .setPackage(packageName).putExtra("message", message)
                )
            }
            // stopSelf(startId) stops the service only if no later start has arrived.
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    /**
     * Counts at least 1, so a lone empty folder still counts as one unit of progress.
     */
    private fun countFiles(file: File): Int = file.walkTopDown().count { it.isFile }.coerceAtLeast(1)

    /**
     * Copies (or moves) [source] into [folder]; a clash is answered by the user (see the class
     * comment). A skipped item counts as done.
     */
    private suspend fun copyInto(
        source: File, folder: File, move: Boolean, done: ArrayList<String>, progress: OperationProgress, action: String
    ): Boolean {
        if (!source.exists()) return false
        var target = File(folder, source.name)
        if (target.exists()) {
            // Any answer other than SKIP, REPLACE or CANCEL can only be KEEP_BOTH here, and it
            // copies under a unique name from getUniqueFile.
            when (resolveClash(source)) {
                FileOperation.SKIP -> {
                    // A skip counts the item's files as processed but adds no bytes.
                    progress.processedFiles += countFiles(source)
                    return true
                }
                FileOperation.REPLACE -> {
                    // Replacing a folder by itself (the same path) would only delete it.
                    if (target.canonicalPath == source.canonicalPath) return true
                    target.deleteRecursively()
                }
                FileOperation.CANCEL -> throw CancellationException()
                else -> target = source.getUniqueFile(folder.absolutePath)
            }
        }
        // A move tries a plain rename first. If that fails, for example across storage volumes, it
        // copies the tree and then deletes the source, and it succeeds only if both steps work. A
        // rename adds file counts but no bytes.
        val ok = if (move && source.renameTo(target)) {
            progress.processedFiles += countFiles(target)
            true
        } else {
            copyTree(source, target, progress, action) && (!move || source.deleteRecursively())
        }
        if (ok) done.add(target.absolutePath)
        if (move && ok) done.add(source.absolutePath)
        publish(progress, action)
        return ok
    }

    /** Copies [source] (a file or a folder tree) to [target], counting every file into [progress]. */
    private suspend fun copyTree(source: File, target: File, progress: OperationProgress, action: String): Boolean {
        // Checked at every file and folder, so a cancel takes effect between files; a copyTo
        // already under way finishes first.
        coroutineContext.ensureActive()
        if (source.isDirectory) {
            if (!target.exists() && !target.mkdirs()) return false
            // A null listFiles counts as success. all stops at the first child that fails, leaving
            // a partial copy behind.
            return source.listFiles()?.all { copyTree(it, File(target, it.name), progress, action) } ?: true
        }
        progress.sourcePath = source.absolutePath
        progress.fileSize = formatFileSize(source.length())
        publish(progress, action)
        val start = System.currentTimeMillis()
        source.copyTo(target, overwrite = true)
        progress.processedFiles++
        progress.processedBytes += source.length()
        // Elapsed time is at least 1 ms. Example: 10485760 bytes in 2000 ms give 10485760 /
        // 1048576 / 2.0, shown as "5.0".
        val seconds = (System.currentTimeMillis() - start).coerceAtLeast(1) / 1000.0
        progress.transferSpeed = String.format(java.util.Locale.US, "%.1f", source.length() / 1048576.0 / seconds)
        publish(progress, action)
        return true
    }

    /** Asks the screen what to do with the clash about [source], unless "apply to all" answered. */
    private suspend fun resolveClash(source: File): FileOperation {
        // A remembered answer is reused only while isApplyToAll is set; otherwise every clash asks
        // again.
        lastAnswer?.let { if (AppState.isApplyToAll) return it }
        val wait = CompletableDeferred<FileOperation>()
        // answer is set before the broadcast goes out, so a quick reply always finds a deferred to
        // complete.
        answer = wait
        // The screen reads the clashing item from pendingFile, so it is set before asking.
        AppState.pendingFile = FileData(file = source, name = source.name, path = source.absolutePath, isDirectory = source.isDirectory)
        sendBroadcast(Intent(BroadcastAction.SHOW_DIALOG.value).setPackage(packageName))
        val result = wait.await()
        answer = null
        lastAnswer = result
        return result
    }

    private suspend fun restore(trashed: File, done: ArrayList<String>, progress: OperationProgress, action: String): Boolean {
        val dao = AppDatabase.getInstance(this)?.deletedFileDao()
        // The bin's row is matched by the trashed file's name, and the row's path is where the
        // file goes back to.
        val row = dao?.getAll()?.firstOrNull { it.name == trashed.name }
        // Without a row, the item returns to the internal storage root under getOriginalName of
        // its current name.
        val original = if (row != null) File(row.path) else File(getStoragePath(false), trashed.name.getOriginalName())
        original.parentFile?.mkdirs()
        // An occupied original path gets a unique name in the same folder instead of being
        // overwritten.
        val target = if (original.exists()) original.getUniqueFile(original.parent!!) else original
        progress.sourcePath = trashed.absolutePath
        progress.destinationPath = target.absolutePath
        val ok = trashed.renameTo(target) || (copyTree(trashed, target, progress, action) && trashed.deleteRecursively())
        if (ok) {
            row?.let { dao.delete(it) }
            done.add(target.absolutePath)
        }
        // Renames count no files, so processedFiles is raised to at least the number restored; for
        // example, after two renames it becomes 2.
        progress.processedFiles = progress.processedFiles.coerceAtLeast(done.size)
        publish(progress, action)
        return ok
    }

    /** Hands a copy of [progress] to the progress dialog on the main thread. */
    private suspend fun publish(progress: OperationProgress, action: String) {
        // Bytes decide the percentage whenever there are any: 512 of 2048 bytes give 25. Only when
        // every file is empty does it fall back to counts, where 1 of 4 gives 25.
        progress.percentage = if (progress.totalBytes > 0) (progress.processedBytes * 100 / progress.totalBytes).toInt()
        else if (progress.totalFiles > 0) progress.processedFiles * 100 / progress.totalFiles else 0
        // A copy goes to the main thread because the IO coroutine keeps changing progress
        // afterwards.
        val snapshot = progress.copy()
        withContext(Dispatchers.Main) { onResultListener?.invoke(snapshot, action) }
    }

    override fun onDestroy() {
        job?.cancel()
        // Any clash wait still open is answered with CANCEL.
        answer?.complete(FileOperation.CANCEL)
        unregisterReceiver(answerReceiver)
        super.onDestroy()
    }
}

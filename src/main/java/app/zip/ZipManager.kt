/*
 * unzip wraps the caller's listener in a ZipManager and runs an UnzipJob with it, suspending until
 * run returns. CallbackDelegate adapts a FileOperationCallback to that listener, mapping start,
 * completion and error one to one. onCancelled has no counterpart among these.
 */
package app.zip

import android.content.Context
import java.io.File
import java.util.zip.ZipEntry

/** What UnzipJob reports to while it extracts. */
interface UnzipListener {
    fun onStart()
    fun onComplete(path: String)
    fun onError(e: Exception)
}

/** Passes UnzipJob's reports on to a [FileOperationCallback]. */
class CallbackDelegate(private val callback: FileOperationCallback) : UnzipListener {
    override fun onStart() = callback.onStarted()
    override fun onComplete(path: String) = callback.onCompleted(path)
    override fun onError(e: Exception) = callback.onError(e)
}

/** Holds the listener of one extraction and places its entries. */
class ZipManager(val listener: UnzipListener) {
    /**
     * Joins the entry name to the destination as given, so an entry name containing folders lands
     * in matching subfolders.
     */
    fun resolveEntryFile(destination: File, entry: ZipEntry) = File(destination, entry.name)
}

/** Extracts the archive at [zipPath] into [targetPath]; with [useZipRoot] false into a folder named after it. */
suspend fun unzip(targetPath: String, useZipRoot: Boolean, zipPath: String, context: Context, listener: UnzipListener) {
    UnzipJob(targetPath, useZipRoot, ZipManager(listener), zipPath, context).run()
}

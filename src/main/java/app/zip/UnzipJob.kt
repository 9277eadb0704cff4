/*
 * Extracts a zip archive on a coroutine and reports start, completion with the final folder path,
 * or failure to the manager's listener on the main thread. run() first picks the extraction root:
 * either destPath itself, or a folder named after the archive, given a unique name if that folder
 * already exists. It then streams each entry, resolving its path through the manager and rejecting
 * any path that falls outside the root. It writes files, creates folders and asks the media
 * scanner to index each path it creates. newPath holds the folder reported on completion and can
 * change inside the loop.
 */
package app.zip

import android.content.Context
import android.util.Log

import app.extensions.scanMediaFiles
import app.extensions.getUniqueFile

import filemanager.files.fileexplorer.R

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * All fields are read-only and run() keeps its working state in locals, so the fields never change
 * after construction.
 */
internal class UnzipJob(
       val destPath: String,
       val useZipRoot: Boolean,
       val manager: ZipManager,
       val zipPath: String,
        val context: Context
) {

    /**
     * Do-nothing callbacks passed to scanMediaFiles, one object for each call site.
     */
    private object NoopCallbackOne : ()->Unit {
        override fun invoke() = Unit
    }

    private object NoopCallbackTwo : ()->Unit {
        override fun invoke() = Unit
    }

    private object NoopCallbackThree : ()->Unit {
        override fun invoke() = Unit
    }

    private object NoopCallbackFour : ()->Unit {
        override fun invoke() = Unit
    }

    /**
     * Compares canonical paths, which resolve .. segments and symlinks, so an entry such as ../x
     * that lands above root is rejected. The added separator stops a sibling such as /out/a2 from
     * passing as inside /out/a, while root itself is allowed. The file is returned unchanged so
     * that calls can wrap a resolved path inline.
     */
    private fun requireInside(root: File, file: File, entryName: String): File {
        val rootPath = root.canonicalPath
        val filePath = file.canonicalPath
        if (filePath != rootPath && !filePath.startsWith(rootPath + File.separator)) {
            throw Exception("Entry is outside of the target dir: $entryName")
        }
        return file
    }

    suspend fun run() {
        var newPath: String? = null
        // Closed in the finally below, so a failure part way leaves no file open.
        var zipInputStream: ZipInputStream? = null
        var fileOutputStream: FileOutputStream? = null
        try {
            // Starts as destPath, so with useZipRoot set the completion callback reports destPath
            // itself.
            newPath = destPath
            withContext(Dispatchers.Main) {
                manager.listener.onStart()
            }

            var destinationFile = File(destPath)
            // Example: zipPath /sd/a.zip and destPath /sd/out give /sd/out/a; if that folder
            // exists, getUniqueFile picks another name under destPath.
            if (!useZipRoot) {
                destinationFile = File(destPath, File(zipPath).nameWithoutExtension)
                if (!destinationFile.exists()) {
                    destinationFile.mkdirs()
                    newPath = destinationFile.absolutePath
                    Log.e("ZipManager", "onUnzipCompleted1: $newPath")
                } else {
                    destinationFile = destinationFile.getUniqueFile(destPath)
                    if (!destinationFile.exists()) {
                        destinationFile.mkdirs()
                    }
                    newPath = destinationFile.absolutePath

                    val files: ArrayList<String> = ArrayList()
                    files.add(destinationFile.path)
                    scanMediaFiles(
                        context,
                        files,
                        NoopCallbackOne
                    )
                    Log.e("ZipManager", "onUnzipCompleted2: $newPath")
                }
            }

            val buffer = ByteArray(1024)
            // Entries are read in archive order from a single forward-only stream.
            zipInputStream = ZipInputStream(FileInputStream(zipPath))

            var entry = zipInputStream.nextEntry
            Log.e("ZipManager", "zipFile DeCompress: " + entry?.name)
            // An archive with no first entry, such as a corrupt or non-zip file, is treated as a
            // failure. The archive-named folder is removed first, which File.delete can only do
            // while that folder is empty.
            if (entry == null) {
                if (!useZipRoot) {
                    val zipRoot = File(newPath)
                    if (zipRoot.exists()) {
                        zipRoot.delete()
                    }
                }
                throw Exception(
                    context.getString(R.string.decompressing_failed_zip_file_may_be_corrupt)
                )
            }

            var renamedDirName: String? = ""
            // Stays fixed at the first root even when destinationFile moves later, so every
            // containment check compares against the same folder.
            val extractRoot = destinationFile
            while (entry != null) {

                // Checked for every entry, files included, so an escaping name fails before
                // anything is written for it.
                val entryFile = requireInside(
                    extractRoot,
                    manager.resolveEntryFile(destinationFile, entry),
                    entry.name
                )

                if (!entry.isDirectory) {
                    var entryFile2 = requireInside(
                        extractRoot,
                        manager.resolveEntryFile(
                            destinationFile,
                            ZipEntry(entry.name.removePrefix("/${renamedDirName}"))
                        ),
                        entry.name
                    )
                    // An existing file is never overwritten: a unique name is taken under
                    // destinationFile and checked against the root again.
                    if (entryFile2.exists()) {
                        entryFile2 = requireInside(
                            extractRoot,
                            entryFile2.getUniqueFile(destinationFile.absolutePath),
                            entry.name
                        )
                    }

                    // An archive need not list a folder before the files in it.
                    entryFile2.parentFile?.mkdirs()
                    // Assigned to the outer variable so that the finally block closes it if
                    // copying throws.
                    fileOutputStream = FileOutputStream(entryFile2)

                    var bufferReader = zipInputStream.read(buffer)
                    // read returns -1 at the end of the entry; each pass copies at most 1024
                    // bytes.
                    while (bufferReader > 0) {
                        fileOutputStream.write(buffer, 0, bufferReader)
                        bufferReader = zipInputStream.read(buffer)
                    }
                    val files: ArrayList<String> = ArrayList()
                    files.add(entryFile2.path)
                    scanMediaFiles(
                        context,
                        files,
                        NoopCallbackTwo
                    )

                    fileOutputStream.close()
                } else {
                    if (entryFile.exists()) {
                        // An already existing directory moves later entries into a uniquely named
                        // folder, and later entry paths are built with its name in
                        // renamedDirName.
                        destinationFile = entryFile.getUniqueFile(destinationFile.absolutePath)
                        if (!destinationFile.exists()) {
                            destinationFile.mkdirs()
                        }
                        newPath = destinationFile.absolutePath
                        Log.e("ZipManager", "onUnzipCompleted3: $newPath")
                        val files: ArrayList<String> = ArrayList()
                        files.add(destinationFile.path)
                        scanMediaFiles(
                        context,
                            files,
                            NoopCallbackThree
                        )
                        // Stores the existing folder's name, not the new unique folder's name, as
                        // the prefix to strip from later entry names.
                        renamedDirName = entryFile.name
                    } else {
                        val entryFile3 = requireInside(
                            extractRoot,
                            manager.resolveEntryFile(
                                destinationFile,
                                ZipEntry(
                                    entry.name.removePrefix("/${renamedDirName}")
                                )
                            ),
                            entry.name
                        )
                        // mkdirs also creates any missing parent folders.
                        entryFile3.mkdirs()

                        val files: ArrayList<String> = ArrayList()
                        files.add(entryFile3.path)
                        scanMediaFiles(
                        context,
                            files,
                            NoopCallbackFour
                        )
                    }
                }
                // closeEntry skips any unread bytes of the current entry before nextEntry moves
                // on.
                zipInputStream.closeEntry()
                entry = zipInputStream.nextEntry
                Log.e("ZipManager", "zipFile DeCompress: " + entry?.name)

            }
            withContext(Dispatchers.Main) {
                // newPath is set from destPath at the start of the try block, so the !! cannot
                // fail here.
                manager.listener.onComplete(newPath!!)
            }
            zipInputStream.close()
        } catch (e: Exception) {
            // Errors are reported rather than rethrown, so a caller of run() sees a normal return
            // either way.
            Log.e("Exception", "Unzip exception2 :$e")
            withContext(Dispatchers.Main) {
                manager.listener.onError(e)
            }
        } finally {
            // After a normal finish this stream is already closed, and closing a FileOutputStream
            // a second time has no effect.
            fileOutputStream?.close()
            zipInputStream?.close()
        }
    }
}

/*
 * Computes counts and a total size for a selection in an IO coroutine started in onCreate, then
 * writes both labels on the main thread. isFolderMode and folderType are read only when that
 * coroutine runs, so they must be set before the dialog is shown. In folder mode each item counts
 * as one folder plus the media a repository query returns for it; otherwise the file system is
 * walked.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import app.binding.MultiFileDetailsBinding
import app.extensions.fitAsInsetDialog
import app.extensions.formatFileSize
import app.files.query.MitaRaRepository
import app.files.query.SortOrder
import app.home.ClickHandler
import com.example.hazelfilemanager.filemanager.model.FileData
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.FolderType
import java.io.File

/**
 * Properties of several selected items: how many files and folders they are and their total
 * size. In [isFolderMode] the items are media folders of [folderType], and only that media in
 * them counts.
 */
class MultiFileDetailsDialog(context: Context, val files: ArrayList<FileData>) : Dialog(context) {

    var isFolderMode = false
    var folderType = FolderType.IMAGE

    lateinit var binding: MultiFileDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MultiFileDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.fitAsInsetDialog(Color.TRANSPARENT)
        binding.okButton.setOnClickListener(ClickHandler(this, 5))

        CoroutineScope(Dispatchers.IO).launch {
            var fileCount = 0
            var folderCount = 0
            var totalSize = 0L
            if (isFolderMode) {
                val repository = MitaRaRepository()
                files.forEach { folder ->
                    val media = when (folderType) {
                        FolderType.IMAGE -> repository.getImages(context, folder.path, SortOrder.NEWFIRST)
                        // Any type other than IMAGE or VIDEO is queried as audio.
                        FolderType.VIDEO -> repository.getVideos(context, folder.path, SortOrder.NEWFIRST)
                        else -> repository.getAudios(context, folder.path, SortOrder.NEWFIRST)
                    }
                    folderCount++
                    fileCount += media.size
                    // Example: two folders holding 3 and 5 images give 2 folders, 8 files and the
                    // sum of the eight sizes.
                    totalSize += media.sumOf { it.size }
                }
            } else {
                files.forEach { item ->
                    val file = File(item.path)
                    if (file.isDirectory) {
                        folderCount++
                        totalSize += file.walk().filter { it.isFile }.sumOf { it.length() }
                    } else {
                        fileCount++
                        totalSize += file.length()
                    }
                }
            }
            withContext(Dispatchers.Main) {
                // The files_and_folders string takes the file count first, then the folder count.
                binding.containsText.text = context.getString(R.string.files_and_folders, fileCount, folderCount)
                binding.totalSizeText.text = formatFileSize(totalSize)
            }
        }
    }
}

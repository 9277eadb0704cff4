package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.adapter.ViewClickListener
import app.binding.FilePropertiesBinding
import app.extensions.fitAsInsetDialog
import app.extensions.formatFileSize
import app.extensions.isImageFile
import app.extensions.isVideoFile
import app.home.SwitchClickListener
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Properties of one file or folder: name, path, size, date, what a folder contains, permissions,
 * the resolution of an image or video and whether it is hidden. OK closes it; the other button
 * opens the folder that holds the file.
 */
class SingleFileProperties(val ownerContext: Context, val file: File) : Dialog(ownerContext) {

    lateinit var binding: FilePropertiesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FilePropertiesBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        window?.fitAsInsetDialog(Color.TRANSPARENT)

        (binding.fileNameText as TextView).text = file.name
        (binding.filePathText as TextView).text = file.absolutePath
        (binding.fileDateText as TextView).text =
            SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault()).format(Date(file.lastModified()))
        (binding.filePermissionsText as TextView).text = listOfNotNull(
            context.getString(R.string.read).takeIf { file.canRead() },
            context.getString(R.string.write).takeIf { file.canWrite() }
        ).joinToString(", ")
        (binding.hiddenText as TextView).text =
            context.getString(if (file.name.startsWith(".")) R.string.yes else R.string.no)

        // Only folders list what they contain.
        val containsVisibility = if (file.isDirectory) View.VISIBLE else View.GONE
        binding.textView7.visibility = containsVisibility
        binding.fileContainsText.visibility = containsVisibility

        // Only images and videos have a resolution.
        val isMedia = !file.isDirectory && (isImageFile(file.path) || isVideoFile(file.path))
        binding.textView9.visibility = if (isMedia) View.VISIBLE else View.GONE
        binding.resolutionText.visibility = if (isMedia) View.VISIBLE else View.GONE

        binding.okButton.setOnClickListener(ViewClickListener(this, 7))
        binding.cancelButton.setOnClickListener(SwitchClickListener(this, 7))

        // Sizes of folders and the media resolution are read off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val files = if (file.isDirectory) file.walk().drop(1).toList() else emptyList()
            val size = if (file.isDirectory) files.filter { it.isFile }.sumOf { it.length() } else file.length()
            val resolution = if (isMedia) resolutionOf(file) else null
            withContext(Dispatchers.Main) {
                (binding.fileSizeText as TextView).text = formatFileSize(size)
                if (file.isDirectory) {
                    binding.fileContainsText.text = context.getString(
                        R.string.files_and_folders,
                        files.count { it.isFile },
                        files.count { it.isDirectory }
                    )
                }
                resolution?.let { (binding.resolutionText as TextView).text = it }
            }
        }
    }

    /** "width x height" of an image or video, null when it can't be read. */
    private fun resolutionOf(file: File): String? = try {
        if (isImageFile(file.path)) {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.path, options)
            if (options.outWidth > 0) "${options.outWidth} x ${options.outHeight}" else null
        } else {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(file.path)
                val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                if (width != null && height != null) "$width x $height" else null
            } finally {
                retriever.release()
            }
        }
    } catch (e: Exception) {
        null
    }
}

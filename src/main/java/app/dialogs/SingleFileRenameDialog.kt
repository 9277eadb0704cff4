/*
 * Asks for a new name for one file or folder, renames it, then brings favorites and media records
 * in line with the new path. onCreate styles the window, pre-fills the current name and hands the
 * OK button to ClickHandler. renameFile checks for a name clash while the dialog is still open,
 * then dismisses it and calls the listener's onStart before any disk work. After a successful
 * rename it updates the database records and scans both paths, and onRenamed runs in the scan
 * callback. Closing the dialog by any route clears AppState.isRenaming.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.database.sqlite.SQLiteException
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.provider.DocumentsContract
import android.view.WindowManager
import android.widget.Toast
import app.adapter.ClickHandler
import app.binding.RenameDialogBinding
import app.extensions.AppState
import app.extensions.ToastUtils
import app.extensions.getDocumentFile
import app.extensions.getExtension
import app.extensions.getParentFolder
import app.extensions.isAudioFile
import app.extensions.isImageFile
import app.extensions.isLegacyRestrictedPath
import app.extensions.isScopedStoragePath
import app.extensions.isVideoFile
import app.extensions.scanMediaFiles
import app.home.BaseActivity
import app.listeners.FileActionListener
import app.operations.FileOperation
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.db.FileDaoHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File

/**
 * position is not used here except to be handed back unchanged through onRenamed.
 */
class SingleFileRenameDialog(
    private val host: Context,
    val file: File,
    private val position: Int,
    val fileOperation: FileOperation,
    private val renameOperation: FileActionListener
) : Dialog(host) {

    /**
     * Opened lazily, on first use, by updateFilePathInFavorite.
     */
    private val database by lazy { FileDaoHolder(context) }

    lateinit var binding: RenameDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RenameDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Full width and content height; the inset below keeps the dialog off the screen edges.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT)
        val defaultColor = ColorDrawable(Color.TRANSPARENT)
        // A transparent background inset by 30 on every side, so only the layout's own drawing
        // shows.
        val dialogColor = InsetDrawable(defaultColor, 30)

        window?.let {
            it.setBackgroundDrawable(dialogColor)
            val wlp: WindowManager.LayoutParams? = it.attributes

            // A strong dim of 0.8, which only shows because FLAG_DIM_BEHIND is added after the
            // attributes.
            wlp?.dimAmount = 0.8f
            it.setAttributes(wlp)
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        binding.nameInput.isFocusableInTouchMode = true
        binding.nameInput.requestFocus()

        val operationTitle = ToastUtils.operationTitle(fileOperation,context)

        binding.titleText.text = operationTitle

            if (file.isFile) {
                // The text after the last dot is hidden from editing. "report.final.pdf" has its
                // last dot at 12, so "report.final" is shown. ".bashrc" has its dot at 0, which is
                // not above 0, so the whole name stays.
                binding.nameInput.setText(if (file.name.lastIndexOf(".") > 0) file.name.substring(0, file.name.lastIndexOf(".")) else file.name)
                binding.nameInput.setSelection(binding.nameInput.length())
            }
            // Folders show their full name, dots included.
            if (file.isDirectory) {
                binding.nameInput.setText(file.name)
                binding.nameInput.setSelection(binding.nameInput.length())
            }

        // The name is checked there, then the file and database work runs on IO.
        binding.okButton.setOnClickListener(ClickHandler(this, 7))

        binding.cancelButton.setOnClickListener {
            dismiss()
        }
        binding.closeButton.setOnClickListener {
            dismiss()
        }
    }

    // Function to rename the file
    suspend fun renameFile(file: File) {

        // Only the base name comes from the input. The old extension, as getExtension reports it,
        // is always added back, so the type cannot be changed here.
        val newName = binding.nameInput.text.toString().trim()
        val originalExtension = getExtension(file.name, file.isDirectory)
        val newFileName = newName + originalExtension

        val oldPath = file.absolutePath
        val parentPath = oldPath.getParentFolder()
        val newFile = File(parentPath, newFileName)

        // The check runs before dismiss, so on a clash the dialog stays open and the user can edit
        // the name.
        if (newFile.exists()) {
            withContext(Dispatchers.Main) {
                fileExistsToast()
            }
            return
        }

        // This must run before the rename so the listener's progress is shown. From here on, every
        // outcome has to end in onRenamed or in the catch's hideLoading.
        withContext(Dispatchers.Main) {
            dismiss()
            renameOperation.onStart()
        }

        try {
            val oldFilePath = file.absolutePath
            val newFilePath = newFile.absolutePath
            if (isLegacyRestrictedPath(file.path) || isScopedStoragePath(file.path)) {
                // Paths outside direct file access are renamed through the document provider
                val documentFile = context.getDocumentFile(file.path)
                // A null document makes "!!" throw, and a refused rename (null) makes checkNotNull
                // throw; the catch below reports either as a failed rename.
                checkNotNull(DocumentsContract.renameDocument(context.contentResolver, documentFile?.uri!!, newFileName))
            } else {
                // A refused rename (false) is reported like a thrown one, by the catch below.
                check(file.renameTo(newFile)) { "renameTo failed: $newFilePath" }
            }
            // This is reached only if the rename succeeded, because any failure above jumps to the
            // catch.
            updateFilePathInFavorite(oldFilePath, newFilePath)
            val paths= arrayListOf(oldFilePath, newFilePath)
            // Both paths are scanned so the old entry drops out of the media index and the new one
            // appears.
            scanMediaFiles(context, paths) {
                renameOperation.onRenamed(newFile, position)
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                // The screen's progress shown by onStart goes, as onRenamed would take it away.
                (host as? BaseActivity)?.hideLoading()
                renameFailureToast()
            }
            Timber.tag("SingleFileRename")
            Timber.e(e,"renameFileOperation: ")
        }
    }

    /**
     * Every error is caught and only logged here, so a database problem never turns a finished
     * rename into a reported failure.
     */
    suspend fun updateFilePathInFavorite(oldPath: String, newPath: String) {
        try {
            val favorite = database.favoriteDao.getFavoriteByPath(oldPath)
            favorite?.let {
                // The favorite's name field is given the whole new path, not just the file name.
                it.name = newPath
                database.favoriteDao.updateFavorite(it)
            }
            val newFile = File(newPath)
            val appdb = AppDatabase.getInstance(context)

            // Each media type goes through a different mediaDao call. A path is checked against
            // the image, video and audio tests in turn.
            newPath.takeIf { isImageFile(it) }?.let {
                appdb?.mediaDao()?.insertOrReplaceFileRecord(
                    oldPath,
                    newPath,
                    newFile.name,
                    newFile.lastModified()
                )
            }
            newPath.takeIf { isVideoFile(it) }?.let {
                // Update the video path in the database
                appdb?.mediaDao()?.insertImageRecord(
                    oldPath,
                    newPath,
                    newFile.name,
                    newFile.lastModified()
                )
            }
            newPath.takeIf { isAudioFile(it) }?.let {
                appdb?.mediaDao()?.updateFileRecord(
                    oldPath,
                    newPath,
                    newFile.name,
                    newFile.lastModified()
                )
            }

            // This runs for every renamed path, whatever its type, in addition to any
            // type-specific call above.
            appdb?.mediaDao()?.insertFileRecord(
                oldPath,
                newPath,
                newFile.name,
                newFile.lastModified()
            )

        } catch (e: SQLiteException) {
            Timber.tag("SingleFileRename")
            Timber.i("Database Exception %s: ", e.message)
        } catch (e: Exception) {
            Timber.tag("SingleFileRename")
            Timber.i("General Exception %s: ", e.message)
        }
    }

    /**
     * isRenaming is reset here so it is cleared whether the dialog closes by cancel, close, back
     * or renameFile.
     */
    override fun onDetachedFromWindow() {
        AppState.isRenaming = false

        super.onDetachedFromWindow()
    }
    // Constants
    companion object {
        const val ZERO = 0
    }
}

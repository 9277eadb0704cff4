/*
 * Presents a bottom sheet where the user picks a destination folder for a copy, move or extract
 * operation and passes that choice to a FileSortViewModel. On creation it inflates the layout,
 * dims the window, and loads free and total storage figures on an IO coroutine. It also sets the
 * header text, the extraction rows and AppState.isCopy from the operation type. Each destination
 * row writes AppState.storagePath first, then calls onDestinationChosen with that path and the
 * operation, then dismisses. Detaching the window clears AppState.isDialogShowing.
 */
package app.dialogs

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import app.binding.BottomSheetOperationDialogBinding
import app.extensions.AppState
import app.extensions.formatFileSize
import app.extensions.getStoragePath
import app.extensions.hideView
import app.extensions.isSdCardPathAvailable
import app.extensions.showView
import app.files.query.MitaRaRepository
import app.viewmodel.FileSortViewModel
import com.example.hazelfilemanager.filemanager.model.FileData
import com.google.android.material.bottomsheet.BottomSheetDialog
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The file argument is read only in the Extract branch; if it is null there, the extraction rows
 * are still shown but their path texts are not set here.
 */
class SelectionBottomSheetDialog(
    context: Context,
    val destinationListener: FileSortViewModel,
    val copyOrMove: OperationType,
    val file: FileData?
) : BottomSheetDialog(context) {

    companion object {
        const val DEFAULT_VALUE = 0

    }

    /**
     * Assigned in onCreate; showStorageValues writes to it, so it must not run before onCreate has
     * inflated the layout.
     */
    lateinit var binding: BottomSheetOperationDialogBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = BottomSheetOperationDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The dim amount only takes effect with FLAG_DIM_BEHIND added, so both are set on the
        // window.
        window?.apply {
            attributes = attributes?.apply {
                dimAmount = 0.8f
            }
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }



        // The SD check and size lookups run off the main thread, and view changes switch to Main.
        // The SD row is made INVISIBLE rather than GONE, so it keeps its space in the layout.
        // Internal figures load after any SD figures.
        CoroutineScope(Dispatchers.IO).launch {
            if (context.isSdCardPathAvailable()) {
                showStorageValues(context, true)
                withContext(Dispatchers.Main) {
                    binding.sdCardRoot.visibility = View.VISIBLE
                }
            } else {
                withContext(Dispatchers.Main) {
                    binding.sdCardRoot.visibility = View.INVISIBLE
                }
            }
            showStorageValues(context, false)
        }

        // Copy sets isCopy to true; Extract and every other OperationType value, Move included,
        // set it to false.
        when (copyOrMove) {

            OperationType.Copy -> {
                binding.copyMoveTV.text = context.getString(R.string.copyTo)
                hideView(binding.vgExtractionView)
                AppState.isCopy = true
            }


            OperationType.Extract -> {
                binding.copyMoveTV.text = context.getString(R.string.extractTo)
                file?.let { fileData ->
                    val zipFileObj = File(fileData.path)

                    // The current-path row shows the archive's parent folder; if the file has no
                    // parent, the text becomes null.
                    binding.tvCurrentPathValue.text = zipFileObj.parentFile?.absolutePath
                    binding.tvFileDirectoryPath.text = zipFileObj.nameWithoutExtension

                    // Target folder: the archive's parent folder plus the archive name without extension
                    binding.tvFileDirectoryPathValue.text =
                        if (!zipFileObj.isDirectory) {
                            val folder = File(zipFileObj.absolutePath)
                            // For example, /sdcard/Download/photos.zip gives the parent
                            // /sdcard/Download plus the separator plus photos, so the target is
                            // /sdcard/Download/photos. With no parent, the prefix is empty and the
                            // result is just photos.
                            val parentPath = folder.parent?.plus(File.separator) ?: ""
                            "$parentPath${folder.nameWithoutExtension}"
                        } else {
                            // A directory keeps its own absolute path as the target, with no
                            // extension removed.
                            zipFileObj.absolutePath
                        }
                }
                showView(binding.vgExtractionView)
                AppState.isCopy = false
            }

            else -> {
                binding.copyMoveTV.text = context.getString(R.string.moveTo)
                hideView(binding.vgExtractionView)
                AppState.isCopy = false
            }

        }

        // Each row resolves the storage path on IO, then runs onDestinationChosen and dismiss on Main. This
        // means the dialog closes only after the destination has been passed on.
        binding.phoneStorageRoot.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                AppState.storagePath = context.getStoragePath(false)
                withContext(Dispatchers.Main) {
                    destinationListener.onDestinationChosen(AppState.storagePath, copyOrMove)
                    dismiss()
                }
            }
        }
        binding.sdCardRoot.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                AppState.storagePath = context.getStoragePath(true)
                withContext(Dispatchers.Main) {
                    destinationListener.onDestinationChosen(AppState.storagePath, copyOrMove)
                    dismiss()
                }
            }
        }

        // The destination is read back from the displayed text rather than recomputed from file,
        // so it is whatever tvCurrentPathValue shows when the row is tapped.
        binding.clCurrentPath.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                AppState.storagePath = binding.tvCurrentPathValue.text.toString()
                withContext(Dispatchers.Main) {
                    destinationListener.onDestinationChosen(AppState.storagePath, copyOrMove)
                    dismiss()
                }
            }
        }

        binding.clFileDirectoryPath.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                AppState.storagePath = binding.tvFileDirectoryPathValue.text.toString()
                withContext(Dispatchers.Main) {
                    destinationListener.onDestinationChosen(AppState.storagePath, copyOrMove)
                    dismiss()
                }
            }
        }
    }

    /**
     * Resetting the flag here covers every way the dialog can close, whether by a row tap or by
     * the user dismissing the sheet.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppState.isDialogShowing = false
    }



    /** Loads the free / total figures of the storages shown in [dialog], then clears the loading flag. */
    class LoadStorageSizesJob(private val dialog: SelectionBottomSheetDialog) : suspend (CoroutineScope) -> Unit {
        /**
         * If the SD lookup fails, showStorageValues logs the error and returns, so the internal
         * figures still load. The flag is cleared only after both calls return.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            if (dialog.context.isSdCardPathAvailable()) dialog.showStorageValues(dialog.context, true)
            dialog.showStorageValues(dialog.context, false)
            AppState.isLoadingStorageSizes = false
        }
    }

    /**
     * Asks the repository for free and total bytes, formats each value, and writes the combined
     * text on Main to the SD or internal label. Any exception is logged and leaves the label
     * unchanged. Because the UI write switches to Main itself, callers may run it on any
     * dispatcher.
     */
    suspend fun showStorageValues(context: Context, isSdCard: Boolean) {
        try {
            val advanceRepository =MitaRaRepository()
            val freeSpace =
                if (isSdCard) context.let { advanceRepository.getSdCardFreeSpace(it) } else context.let {
                    it.let { advanceRepository.getInternalFreeSpace(it) }
                }
            val totalSpace =
                if (isSdCard) context.let { advanceRepository.getSdCardTotalSpace(it) } else context.let {
                    it.let { advanceRepository.getInternalTotalSpace(it) }
                }
            // The _free_total resource takes the formatted free size first and the total size
            // second.
            val finalval = context.getString(
                R.string._free_total,
                formatFileSize(freeSpace),
                formatFileSize(totalSpace)
            )

            withContext(Dispatchers.Main) {
                if (isSdCard) {
                    binding.sdCardSize.text = finalval
                } else {
                    binding.internalStorageSize.text = finalval
                }
            }
        } catch (e: Exception) {
            Log.e("SelectionBottomSheetDia", "showStorageValues: ", e)
        }
    }
}

/*
 * Shows a non-cancelable progress dialog for a file operation and keeps it updated while the
 * operation runs. onCreate inflates the binding, styles the window and then installs the shared
 * onUpdateListener callback from the extensions package. That callback reads binding, so it is
 * assigned only after binding exists. Each update sets which rows are visible for the operation
 * mode, then fills the text fields and the progress bar from the progress model.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.binding.LoadingDialogBinding
import filemanager.files.fileexplorer.R
import app.extensions.onUpdateListener
import java.io.File
import app.home.ClickHandler
import app.home.SwitchClickListener
import app.operations.FileOperation

class FileProgressDialog(context: Context, private val title: String?) :
    Dialog(context) {

    /**
     * Assigned only in onCreate; reading it before then throws, but the update callback that uses
     * it is installed afterwards.
     */
    lateinit var binding: LoadingDialogBinding

    companion object {
        const val DEFAULT_VALUE = 0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses and outside taps cannot close the dialog, so only the cancel and background
        // buttons can end it.
        setCancelable(false)
        binding =
            LoadingDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After a restore from saved state the dialog dismisses itself, but the rest of setup
        // still runs.
        if (savedInstanceState != null) {
            dismiss()
        }

        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val backgroundDrawable = ColorDrawable(Color.TRANSPARENT)
        // Each side gets a 30-pixel transparent inset, so the full-width dialog keeps a margin
        // from the screen edges.
        val inset = InsetDrawable(backgroundDrawable, 30)

        window?.apply {
            setBackgroundDrawable(inset)
            attributes = attributes?.apply {
                // With FLAG_DIM_BEHIND added below, the content behind the dialog is darkened by
                // this amount.
                dimAmount = 0.8f
            }
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        binding.textViewTitle.setText(title)

        // mode is an integer compared against FileOperation values. A mode that matches no branch
        // leaves the visibility from the previous update unchanged.
        onUpdateListener = { progressingModel, mode ->
            run {
                // Show only the rows that apply to the current file operation
                if (mode == FileOperation.COPY.value || mode == FileOperation.MOVE.value) {
                    binding.textviewTransferSpeed.visibility =
                        View.VISIBLE
                    binding.textviewProcessDuration.visibility =
                        View.VISIBLE
                    binding.btnBackground.visibility = View.VISIBLE
                    binding.groupLayout.visibility = View.VISIBLE
                    binding.textviewTo.visibility = View.VISIBLE
                    binding.tvFileDestination.visibility = View.VISIBLE
                    binding.textviewTransferSpeed.visibility =
                        View.VISIBLE
                } else if (mode == FileOperation.DELETE.value) {
                    binding.groupLayout.visibility = View.GONE
                    binding.textviewTo.visibility = View.GONE
                    binding.tvFileDestination.visibility = View.GONE
                    binding.textviewTransferSpeed.visibility =
                        View.INVISIBLE
                } else if (mode == FileOperation.RENAME.value) {
                    binding.groupLayout.visibility = View.GONE
                    binding.textviewTo.visibility = View.GONE
                    binding.tvFileDestination.visibility = View.GONE
                    binding.textviewTransferSpeed.visibility =
                        View.INVISIBLE
                } else if (mode != FileOperation.RECYCLE_BIN.value && mode == FileOperation.COMPRESS.value) {
                    binding.textviewProcessDuration.visibility = View.GONE
                    binding.textviewTransferSpeed.visibility =
                        View.INVISIBLE
                    binding.groupLayout.visibility = View.GONE
                    binding.btnBackground.visibility = View.GONE

                }

                // A percentage of 42 displays as "42%".
                val str = progressingModel.percentage.toString() + "%"
                binding.tvProcessPercentage.text = str

                binding.tvFileSize.text = progressingModel.fileSize
                binding.tvFileSource.text = progressingModel.sourcePath
                binding.tvFileDestination.text = progressingModel.destinationPath
                binding.textviewFileName.text = File(progressingModel.sourcePath).name ?: progressingModel.sourcePath
                binding.textviewTransferSpeed.text = "${progressingModel.transferSpeed} MB/s"

                // The shown count never exceeds the total. For example, 7 processed of 5 total
                // displays as 5/5.
                if (progressingModel.processedFiles <= progressingModel.totalFiles) {
                    binding.textviewProcessingFilesCount.text =
                        "${context.getString(R.string.progress)} ${progressingModel.processedFiles}/${progressingModel.totalFiles}"
                } else {
                    binding.textviewProcessingFilesCount.text =
                        "${context.getString(R.string.progress)} ${progressingModel.totalFiles}/${progressingModel.totalFiles}"
                }

                binding.piProcessing.max = 100
                // The guard prevents division by zero, and a total of zero leaves the bar where it
                // was. For example, 256 of 1024 bytes gives 0.25, which sets the progress to 25.
                if (progressingModel.totalBytes > 0) {
                    val d = progressingModel.processedBytes.toFloat() / progressingModel.totalBytes.toFloat()
                    val progress = (d * 100).toInt()
                    binding.piProcessing.progress = progress

                }

            }
        }

        // Both buttons pass this dialog and a different integer code to their click listeners.
        binding.btnCancel.setOnClickListener(
            ClickHandler(
                this, 4
            )
        )

        binding.btnBackground.setOnClickListener(
            SwitchClickListener(this, 5)
        )

    }

}

/*
 * Presents a non-cancellable progress dialog whose bar is driven by whoever calls
 * progressListener. The listener is installed only in onCreate, so it stays null until the dialog
 * is first shown. Once set, each update switches the bar from indeterminate to a fixed percentage
 * and shows that number as text.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import app.adapter.ClickHandler
import app.binding.CancelDialogBinding
import app.extensions.fitAsInsetDialog
import app.model.OperationProgress

/**
 * Shows [message] while an operation runs, with its progress; Cancel runs [callback] (which tells
 * the operation to stop) and closes the dialog.
 */
class CancelDialog(
    context: Context,
    private val message: String?,
    val callback: (() -> Unit)?
) : Dialog(context) {

    lateinit var binding: CancelDialogBinding

    /** Takes the operation's progress while the dialog shows. */
    var progressListener: ((OperationProgress, String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back and taps outside do not close it, so the dialog stays until it is dismissed in
        // code.
        setCancelable(false)
        binding = CancelDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.fitAsInsetDialog(Color.WHITE)
        binding.messageText.text = message
        binding.cancelButton.setOnClickListener(ClickHandler(this, 5))
        progressListener = { progress, _ ->
            binding.progressBar.isIndeterminate = false
            binding.progressBar.progress = progress.percentage
            binding.percentageText.text = "${progress.percentage}%"
        }
    }
}

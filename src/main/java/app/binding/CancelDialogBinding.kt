/*
 * Finds the message, progress bar, percentage text and cancel button of the progress dialog.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import filemanager.files.fileexplorer.R

/** A running operation with its progress and a Cancel button (R.layout.dialog_cancel). */
class CancelDialogBinding private constructor(val root: View) {
    val messageText: TextView = root.findViewById(R.id.messageTV)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    /**
     * A separate view from progressBar, so both must be updated for the figures to agree.
     */
    val percentageText: TextView = root.findViewById(R.id.percentageTV)
    val cancelButton: View = root.findViewById(R.id.cancelBtn)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            CancelDialogBinding(inflater.inflate(R.layout.dialog_cancel, null, false))
    }
}

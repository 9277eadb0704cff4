/*
 * Exposes the progress dialog's views as typed fields, found once in a layout inflated with no
 * parent. A caller fills in the title, current file name, percentage and progress bar as work
 * advances, and writes source, destination, speed and duration as text. The binding itself holds
 * no state and updates nothing.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import filemanager.files.fileexplorer.R

/** Progress of a copy / move / delete / compress (R.layout.dialog_loading). */
class LoadingDialogBinding private constructor(val root: View) {
    val textViewTitle: TextView = root.findViewById(R.id.textViewTitle)
    val textviewFileName: TextView = root.findViewById(R.id.textviewFileName)
    val tvProcessPercentage: TextView = root.findViewById(R.id.tvProcessPercentage)
    /**
     * A ProgressBar, so a caller sets progress against its max; the percentage text beside it is a
     * separate view and has to be kept in step by the caller.
     */
    val piProcessing: ProgressBar = root.findViewById(R.id.piProcessing)
    val textviewProcessingFilesCount: TextView = root.findViewById(R.id.textviewProcessingFilesCount)
    val tvFileSize: TextView = root.findViewById(R.id.tvFileSize)
    val tvFileSource: TextView = root.findViewById(R.id.tvFileSource)
    val textviewTo: TextView = root.findViewById(R.id.textviewTo)
    val tvFileDestination: TextView = root.findViewById(R.id.tvFileDestination)
    val textviewTransferSpeed: TextView = root.findViewById(R.id.textviewTransferSpeed)
    val textviewProcessDuration: TextView = root.findViewById(R.id.textviewProcessDuration)
    /** The size row. */
    val groupLayout: Group = root.findViewById(R.id.groupLayout)
    val btnBackground: View = root.findViewById(R.id.btnBackground)
    val btnCancel: View = root.findViewById(R.id.btnCancel)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            LoadingDialogBinding(inflater.inflate(R.layout.dialog_loading, null, false))
    }
}

/*
 * Finds the message, the progress indicator and the two buttons of the delete confirmation once,
 * at construction.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import filemanager.files.fileexplorer.R

/** The delete confirmation (R.layout.dialog_delete). */
class DeleteDialogBinding private constructor(val root: View) {
    val messageText: TextView = root.findViewById(R.id.deleteMessageTV)
    /** Shown while the delete runs. */
    val progress: View = root.findViewById(R.id.deleteProgress)
    /**
     * The buttons are plain Views, so this class exposes only their clicks and visibility.
     */
    val okButton: View = root.findViewById(R.id.deleteOkBtn)
    val cancelButton: View = root.findViewById(R.id.deleteCancelBtn)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            DeleteDialogBinding(inflater.inflate(R.layout.dialog_delete, null, false))
    }
}

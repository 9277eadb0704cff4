/*
 * Binds the rename dialog's views, found once from a layout inflated with no parent; the caller
 * fills in the title and the name field and wires the three buttons.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import filemanager.files.fileexplorer.R

/** The rename dialog: title, the new name, OK / Cancel and a close button (R.layout.dialog_rename). */
class RenameDialogBinding private constructor(val root: View) {
    val titleText: TextView = root.findViewById(R.id.renameTitleTV)
    val nameInput: EditText = root.findViewById(R.id.renameNameET)
    /** The name field under the name the dialog handlers use. */
    val editText: EditText get() = nameInput
    val okButton: View = root.findViewById(R.id.renameOkBtn)
    val cancelButton: View = root.findViewById(R.id.renameCancelBtn)
    /**
     * A separate view from cancelButton, so the layout has both a Cancel button and a close icon;
     * whether they act the same is up to the caller.
     */
    val closeButton: View = root.findViewById(R.id.renameCloseBtn)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            RenameDialogBinding(inflater.inflate(R.layout.dialog_rename, null, false))
    }
}

/*
 * Finds the description, the apply-to-all check box and the three choice buttons of the
 * existing-file dialog.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.checkbox.MaterialCheckBox
import filemanager.files.fileexplorer.R

/** "The file exists": Skip / Keep both / Replace, and "apply to all" (R.layout.dialog_file_operation). */
class FileOperationDialogBinding private constructor(val root: View) {
    val textViewDescription: TextView = root.findViewById(R.id.textViewDescription)
    val checkBoxApplyAll: MaterialCheckBox = root.findViewById(R.id.checkBoxApplyAll)
    val textViewSkip: View = root.findViewById(R.id.textViewSkip)
    val textViewKeepBoth: View = root.findViewById(R.id.textViewKeepBoth)
    val textViewReplace: View = root.findViewById(R.id.textViewReplace)

    companion object {
        // Unlike the other bindings, the caller chooses parent and attach. With attach true and a
        // parent given, inflate returns the parent, which then becomes root.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FileOperationDialogBinding(inflater.inflate(R.layout.dialog_file_operation, parent, attach))
    }
}

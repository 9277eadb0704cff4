/*
 * Gives the sort dialog's radio buttons and its two buttons as fields, found once from a layout
 * inflated with no parent. The caller reads which of name, size or date is checked for the
 * criterion and which of the two option radios is checked for the direction, then applies the sort
 * itself.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import filemanager.files.fileexplorer.R

/** The sort choice: criterion and direction (R.layout.dialog_sort). */
class SortDialogBinding private constructor(val root: View) {
    /**
     * A RadioGroup keeps at most one of its direct RadioButton children checked.
     */
    val sortByGroup: RadioGroup = root.findViewById(R.id.sortByGroup)
    val nameRadio: RadioButton = root.findViewById(R.id.nameRadio)
    val sizeRadio: RadioButton = root.findViewById(R.id.sizeRadio)
    val dateRadio: RadioButton = root.findViewById(R.id.dateRadio)
    /** A to Z, largest first or newest first. */
    val firstOptionRadio: RadioButton = root.findViewById(R.id.firstOptionRadio)
    /** The reverse order. */
    val secondOptionRadio: RadioButton = root.findViewById(R.id.secondOptionRadio)
    val okButton: View = root.findViewById(R.id.sortOkBtn)
    val cancelButton: View = root.findViewById(R.id.sortCancelBtn)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            SortDialogBinding(inflater.inflate(R.layout.dialog_sort, null, false))
    }
}

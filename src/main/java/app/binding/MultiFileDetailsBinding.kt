/*
 * Exposes the multi-item properties dialog's two summary texts and its OK button, found once in a
 * layout inflated with no parent; the caller computes the counts and total size and writes them
 * in.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import filemanager.files.fileexplorer.R

/** The properties of several items (R.layout.dialog_multi_file_details). */
class MultiFileDetailsBinding private constructor(val root: View) {
    val containsText: TextView = root.findViewById(R.id.containsTV)
    val totalSizeText: TextView = root.findViewById(R.id.totalSizeTV)
    val okButton: View = root.findViewById(R.id.okTVBtn)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            MultiFileDetailsBinding(inflater.inflate(R.layout.dialog_multi_file_details, null, false))
    }
}

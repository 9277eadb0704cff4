/*
 * Finds the views of the destination sheet used by copy, move and extract, once at construction.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import filemanager.files.fileexplorer.R

/** The destination sheet of copy, move and extract (R.layout.bottom_sheet_operation_dialog). */
class BottomSheetOperationDialogBinding private constructor(val root: View) {
    val copyMoveTV: TextView = root.findViewById(R.id.copyMoveTV)
    /**
     * phoneStorageRoot and sdCardRoot are the two storage rows, and each has its own size text.
     */
    val phoneStorageRoot: View = root.findViewById(R.id.phoneStorageRoot)
    val internalStorageSize: TextView = root.findViewById(R.id.internalStorageSize)
    val sdCardRoot: View = root.findViewById(R.id.sdCardRoot)
    val sdCardSize: TextView = root.findViewById(R.id.sdCardSize)
    /**
     * The extraction view and the two path rows are separate views, so they can be shown or hidden
     * apart from the storage rows.
     */
    val vgExtractionView: View = root.findViewById(R.id.vgExtractionView)
    val clCurrentPath: View = root.findViewById(R.id.clCurrentPath)
    val tvCurrentPathValue: TextView = root.findViewById(R.id.tvCurrentPathValue)
    val clFileDirectoryPath: View = root.findViewById(R.id.clFileDirectoryPath)
    val tvFileDirectoryPath: TextView = root.findViewById(R.id.tvFileDirectoryPath)
    val tvFileDirectoryPathValue: TextView = root.findViewById(R.id.tvFileDirectoryPathValue)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            BottomSheetOperationDialogBinding(inflater.inflate(R.layout.bottom_sheet_operation_dialog, null, false))
    }
}

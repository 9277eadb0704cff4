/*
 * When the multi-file details dialog closes, clears the activity's isDialogShowing flag so another
 * details dialog can open, and dismisses that dialog.
 */
package app.files.actions

import android.content.DialogInterface
import com.example.hazelfilemanager.ui.files.FilesActivity
import app.dialogs.MultiFileDetailsDialog

class DismissMultipleFileDialogListener(
    private val activity: FilesActivity,
    private val dialog: MultiFileDetailsDialog
) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        activity.isDialogShowing = false
        dialog.dismiss()
    }
}

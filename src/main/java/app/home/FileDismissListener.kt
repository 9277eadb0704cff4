/*
 * Dismiss listener for the file list's properties dialog: clearing isDialogShowing on any
 * dismissal lets FilesActivity show that dialog again.
 */
package app.home

import android.content.DialogInterface
import com.example.hazelfilemanager.ui.files.FilesActivity

/** The file list's properties dialog closed: it may open again. */
class FileDismissListener(private val activity: FilesActivity, private val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        activity.isDialogShowing = false
    }
}

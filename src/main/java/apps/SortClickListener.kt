/*
 * Opens SortDialog with the activity as both the context and the receiver of the chosen order.
 */
package apps

import android.app.Dialog
import android.view.View
import app.dialogs.SortDialog
import com.example.hazelfilemanager.ui.apps.AppsActivity

/**
 * "Sort by" in the apps screen's more sheet ([kind] 0, the only one): closes the sheet and opens
 * the sort dialog, whose choice comes back to AppsActivity.setSortOrder.
 */
class SortClickListener(
    private val kind: Int,
    private val activity: AppsActivity,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The sheet is dismissed first, so it is not left open behind the dialog.
        dialog.dismiss()
        SortDialog(activity, activity).show()
    }
}

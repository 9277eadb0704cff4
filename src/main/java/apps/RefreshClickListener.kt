package apps

import android.app.Dialog
import android.view.View
import com.example.hazelfilemanager.ui.apps.AppsActivity

/**
 * "Refresh" in the apps screen's more sheet ([kind] 0, the only one): closes the sheet and
 * reloads the list of the page on show.
 */
class RefreshClickListener(
    private val kind: Int,
    private val activity: AppsActivity,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        activity.refreshCurrentPage()
    }
}

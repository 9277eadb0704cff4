/*
 * Click listener that ties the refresh row to its activity and to the dialog it sits in.
 */
package app.media

import android.app.Dialog
import android.view.View
import com.example.hazelfilemanager.ui.media.BaseMediaActivity

/** The "refresh" row of the media screen's more sheet: reloads both tabs and closes the sheet. */
class MediaRefreshClickListener(
    private val kind: Int,
    private val activity: BaseMediaActivity,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The refresh runs before the dismiss, while the sheet is still showing.
        activity.refreshFragments(false, false)
        dialog.dismiss()
    }
}

/*
 * Key listener for the permission dialog: a back-key release dismisses the dialog and reports
 * false to the shared sdPermissionCallback, if one is set.
 */
package app.home

import android.content.DialogInterface
import android.view.KeyEvent
import app.dialogs.PermissionDialog
import app.extensions.AppState

class DialogKeyListener(private val dialog: PermissionDialog) : DialogInterface.OnKeyListener {
    override fun onKey(
        dialog: DialogInterface?,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            this.dialog.dismiss()
            AppState.sdPermissionCallback?.invoke(false)
        }
        // Returns true for every key, so the dialog's own key handling never runs and the back-key
        // press itself is consumed.
        return true
    }
}

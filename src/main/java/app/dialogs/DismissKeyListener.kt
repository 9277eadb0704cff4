package app.dialogs

import android.content.DialogInterface
import android.view.KeyEvent
import app.extensions.AppState

class DismissKeyListener(private val dialog: DeleteForeverDialog) : DialogInterface.OnKeyListener {
    override fun onKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Both DOWN and UP events arrive, so acting only on UP drops the selection once.
            if (event?.action == KeyEvent.ACTION_UP && !dialog.isDeleting) {
                AppState.selectedFiles.clear()
                dialog.dismiss()
            }
        }
        // Returning true consumes every key. Back does nothing while the dialog is busy.
        return true
    }
}

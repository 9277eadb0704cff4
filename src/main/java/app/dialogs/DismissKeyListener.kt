package app.dialogs

import android.content.DialogInterface
import android.view.KeyEvent
import app.extensions.AppState

class DismissKeyListener(private val dialog: ClearHistoryDialog) : DialogInterface.OnKeyListener {
    override fun onKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Both DOWN and UP events arrive, so acting only on UP clears history once.
            if (event?.action == KeyEvent.ACTION_UP && !dialog.isBusy) {
                AppState.historyItems.clear()
                dialog.dismiss()
            }
        }
        // Returning true consumes every key. Back does nothing while the dialog is busy.
        return true
    }
}

/*
 * Clears AppState.isItemOpening whenever the extract sheet closes, however it was dismissed, so a
 * later tap on a list item is acted on again.
 */
package app.files.actions

import android.content.DialogInterface
import app.extensions.AppState

/**
 * Dismiss listener of the extract sheet a list opens for an archive ([kind] 1): the item that
 * was opening is done, so the next tap opens an item again.
 */
class SelectionDismissListener(private val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        AppState.isItemOpening = false
    }
}

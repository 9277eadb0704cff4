/*
 * Confirms deletion of the shared selection and hands the work to deleteSelection. onCreate shows
 * the question from showDeleteQuestion, worded for the recycle bin or not as decided at
 * construction. deleteFiles copies AppState.selectedFiles before deleting, because deleteSelection
 * clears that list afterwards.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import app.binding.DeleteDialogBinding
import app.extensions.AppState
import app.extensions.isRecycleBinEnabled
import app.home.ClickHandler
import app.home.ViewClickDispatcher
import app.listeners.StorageCallback

/**
 * Delete confirmation for items on internal storage ([app.home.BaseActivity.showFolderDeletedDialog]
 * and the file lists' delete buttons): OK moves AppState.selectedFiles into the recycle bin when
 * "enable_recycle_bin" is on, else deletes them; Cancel drops the selection.
 */
class DeleteDialog(context: Context, val listener: StorageCallback) : Dialog(context) {

    /** The delete was started, so a second tap on OK does nothing. */
    var isStarted = false

    /**
     * Read once when the dialog is built, so changing the setting while the dialog is open does
     * not affect this delete.
     */
    private val toRecycleBin = isRecycleBinEnabled(context)

    lateinit var binding: DeleteDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = showDeleteQuestion(this, toRecycleBin)
        binding.okButton.setOnClickListener(ViewClickDispatcher(this, 2))
        binding.cancelButton.setOnClickListener(ClickHandler(this, 3))
    }

    /** Recycles or deletes a snapshot of the selection, then closes and reports to [listener]. */
    suspend fun deleteFiles() {
        deleteSelection(this, binding, ArrayList(AppState.selectedFiles), toRecycleBin, listener)
    }
}

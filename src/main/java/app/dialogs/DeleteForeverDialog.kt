/*
 * Confirms permanent deletion and runs it through deleteSelection with the recycle bin off. It
 * installs DismissKeyListener for key handling. deleteFiles takes the list to delete from its
 * caller instead of reading the selection itself, and clears isDeleting once the work and the
 * result callback are done.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import app.adapter.ViewClickListener
import app.binding.DeleteDialogBinding
import app.home.SwitchClickListener
import app.listeners.StorageCallback
import com.example.hazelfilemanager.filemanager.model.FileData

/**
 * Delete confirmation for items on the SD card ([app.home.BaseActivity.showFolderDeletedDialog]):
 * the recycle bin lives on internal storage, so these are deleted for good. OK deletes
 * AppState.selectedFiles; Cancel and Back drop the selection.
 */
class DeleteForeverDialog(context: Context, val callback: StorageCallback) : Dialog(context) {

    /** The delete runs: the buttons and Back do nothing meanwhile. */
    var isDeleting = false

    lateinit var binding: DeleteDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // false picks the permanent-delete wording here and is passed again to deleteSelection in
        // deleteFiles.
        binding = showDeleteQuestion(this, false)
        binding.okButton.setOnClickListener(SwitchClickListener(this, 4))
        binding.cancelButton.setOnClickListener(ViewClickListener(this, 3))
        setOnKeyListener(DismissKeyListener(this))
    }

    /** Deletes [files] for good, then closes and reports to [callback]. */
    suspend fun deleteFiles(files: MutableList<FileData>) {
        deleteSelection(this, binding, files, false, callback)
        isDeleting = false
    }
}

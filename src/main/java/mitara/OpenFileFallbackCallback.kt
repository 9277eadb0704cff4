package mitara

import app.dialogs.OperationType
import app.dialogs.SelectionBottomSheetDialog
import app.extensions.AppState
import app.extensions.attachShowListener
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.mitara.MitaRa

/**
 * Run by openFile for an archive tile: offers the extract destinations for that archive. The
 * chosen folder comes back through MitaRa.applySort.
 */
class OpenFileFallbackCallback(private val storage: MitaRa, private val fileData: FileData) : () -> Unit {
    override fun invoke() {
        AppState.selectedArchive = fileData
        val dialog = SelectionBottomSheetDialog(storage, storage, OperationType.Extract, fileData)
        dialog.attachShowListener()
        dialog.show()
    }
}

package mitara

import android.content.Context
import app.dialogs.OperationType
import app.dialogs.SelectionBottomSheetDialog
import app.extensions.AppState
import app.extensions.attachShowListener
import app.viewmodel.FileSortViewModel
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.mitara.MitaRa

/**
 * Run by openFile for an archive: offers the extract destinations for that archive. The chosen
 * folder comes back through [listener]'s onDestinationChosen.
 */
class OpenFileFallbackCallback(
    private val context: Context,
    private val listener: FileSortViewModel,
    private val fileData: FileData
) : () -> Unit {
    constructor(storage: MitaRa, fileData: FileData) : this(storage, storage, fileData)

    override fun invoke() {
        AppState.selectedArchive = fileData
        val dialog = SelectionBottomSheetDialog(context, listener, OperationType.Extract, fileData)
        dialog.attachShowListener()
        dialog.show()
    }
}

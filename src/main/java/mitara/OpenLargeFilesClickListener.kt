/*
 * Handles the large-files tap in one of two ways, chosen by the size of filesArrayList. Afterwards
 * it passes false to the shared state callback if one is set.
 */
package mitara

import android.content.Intent
import android.view.View
import app.extensions.AppState
import com.example.hazelfilemanager.ui.mitara.MitaRa
import com.example.hazelfilemanager.ui.files.FilesActivity
import model.ActivitySource
import model.FolderType

internal class OpenLargeFilesClickListener(private val storage: MitaRa) : (View) -> Unit {
    override fun invoke(it: View) {
        // With exactly four entries, index 3 goes to MitaRa.openItemAt. Any other size launches
        // FilesActivity for a result, with the source written straight into from_activity.
        if (storage.filesArrayList.size == 4) MitaRa.openItemAt(storage, 3)
        else {
            storage.resultLauncher.launch(Intent(storage, FilesActivity::class.java).apply {
                putExtra("folder_type", FolderType.LARGE_FILES.value)
                putExtra("is_sd_card", storage.isSdCard)
                putExtra("from_activity", ActivitySource.MitaRa.value)
            })
        }
        AppState.stateCallback?.invoke(false)
    }
}

/*
 * Opens FilesActivity on the archives folder type for MitaRa's current storage, tagged with MitaRa
 * as the source; no analytics event is logged here.
 */
package mitara

import android.content.Intent
import android.view.View
import app.extensions.AppState
import com.example.hazelfilemanager.ui.mitara.MitaRa
import com.example.hazelfilemanager.ui.files.FilesActivity
import model.ActivitySource
import model.FolderType
import navigation.IntentTagger

internal class OpenArchivesClickListener(private val storage: MitaRa) : (View) -> Unit {
    override fun invoke(it: View) {
        val intent = Intent(storage, FilesActivity::class.java).apply {
            putExtra("folder_type", FolderType.ARCHIVES.value)
            putExtra("is_sd_card", storage.isSdCard)
            IntentTagger.putSource(ActivitySource.MitaRa, this, "from_activity_from_observer", "from_activity")
        }
        storage.startActivity(intent)
        // This passes false to the shared state callback only if one is set.
        AppState.stateCallback?.invoke(false)
    }
}

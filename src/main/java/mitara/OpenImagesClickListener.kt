/*
 * Handles a tap on the images entry: it logs an analytics event, then opens BaseMediaActivity on
 * the image folder type with MitaRa's isSdCard flag.
 */
package mitara

import android.content.Intent
import android.view.View
import app.extensions.AppState
import app.extensions.Analytics
import com.example.hazelfilemanager.ui.mitara.MitaRa
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import model.ActivitySource
import model.FolderType
import navigation.IntentTagger

internal class OpenImagesClickListener(private val storage: MitaRa) : (View) -> Unit {
    override fun invoke(it: View) {
        Analytics.logEvent(storage, "files_images_click")
        val intent = Intent(storage, BaseMediaActivity::class.java).apply {
            putExtra("folder_type", FolderType.IMAGE.value)
            putExtra("is_sd_card", storage.isSdCard)
            // Records MitaRa as the source through IntentTagger, passing both extra keys.
            IntentTagger.putSource(ActivitySource.MitaRa, this, "from_activity_from_observer", "from_activity")
        }
        storage.startActivity(intent)
        // This runs after startActivity; a null stateCallback makes it a no-op.
        AppState.stateCallback?.invoke(false)
    }
}

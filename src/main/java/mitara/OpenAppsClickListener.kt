/*
 * Handles a tap on the Apps entry. It logs an analytics event, then starts AppsActivity with the
 * "Apps" type, MitaRa's isSdCard flag and the source tags.
 */
package mitara

import android.content.Intent
import android.view.View
import app.extensions.AppState
import app.extensions.Analytics
import com.example.hazelfilemanager.ui.mitara.MitaRa
import com.example.hazelfilemanager.ui.apps.AppsActivity
import model.ActivitySource
import navigation.IntentTagger

internal class OpenAppsClickListener(private val storage: MitaRa) : (View) -> Unit {
    override fun invoke(it: View) {
        Analytics.logEvent(storage, "files_apps_click")
        val intent = Intent(storage, AppsActivity::class.java).apply {
            putExtra("type", "Apps")
            putExtra("is_sd_card", storage.isSdCard)
            IntentTagger.putSource(ActivitySource.MitaRa, this, "from_activity_from_observer", "from_activity")
        }
        storage.startActivity(intent)
        // This comes after startActivity and does nothing when no stateCallback is set.
        AppState.stateCallback?.invoke(false)
    }
}

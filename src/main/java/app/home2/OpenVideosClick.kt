/*
 * Opens the media screen for videos. It logs an analytics event, builds an intent carrying the
 * video folder type and a source tag, starts it, then calls the state listener with false.
 */
package app.home2

import android.content.Intent
import android.view.View
import navigation.IntentTagger
import app.extensions.Analytics
import app.extensions.AppState
import model.ActivitySource
import model.FolderType
import com.example.hazelfilemanager.ui.home.HomeFragment
import com.example.hazelfilemanager.ui.media.BaseMediaActivity

class OpenVideosClick(private val fragment: HomeFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // Does nothing if mainActivity is null; a null appContext only skips the analytics event.
        fragment.mainActivity?.let { activity ->
            fragment.appContext?.let { appContext ->
                Analytics.logEvent(appContext, "files_videos_click")
            }
            val intent = Intent(activity, BaseMediaActivity::class.java).apply {
                putExtra("folder_type", FolderType.VIDEO.value)
            }
            IntentTagger.putSource(ActivitySource.MainActivity, intent, "from_activity_from_observer", "from_activity")
            fragment.startActivity(intent)
            AppState.stateListener?.invoke(false)
        }
    }
}

/*
 * Maps a nullable Boolean onto the progress bar. Null leaves it as it is, true shows it and false
 * hides it.
 */
package app.search

import android.view.View
import com.example.hazelfilemanager.ui.media.search.SearchMediaFolderActivity

class ProgressVisibilityObserver(private val activity: SearchMediaFolderActivity) :
    (Boolean?) -> Unit {
    override fun invoke(isVisible: Boolean?) {
        if (isVisible != null) {
            activity.binding.progressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

}

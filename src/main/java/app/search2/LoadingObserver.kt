/*
 * Observer function for the loading flag: true shows the progress bar, and false removes it from
 * the layout (GONE).
 */
package app.search2

import android.view.View
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity

/** The spinner of the search screen follows the loading of its list. */
class LoadingObserver(private val activity: SearchFilesActivity) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        activity.binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}

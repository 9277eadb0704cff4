/*
 * Turns a nullable loading flag into the visibility of the fragment's progress view.
 */
package filesfragment.listeners

import android.view.View
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment

class ProgressVisibilityObserver(private val fragment: FilesActivityAsFragment) : (Boolean?) -> Unit {
    override fun invoke(isLoading: Boolean?) {
        // A null value leaves the progress view unchanged. True shows it, and false hides it.
        isLoading?.let {
            // GONE, not INVISIBLE, so the hidden view takes up no layout space.
            fragment.binding.progressView.visibility = if (it) View.VISIBLE else View.GONE
        }
    }
}

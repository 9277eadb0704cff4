/*
 * Shows the progress bar for true and hides it for false; null leaves its visibility unchanged.
 */
package app.files.actions

import android.view.View
import com.example.hazelfilemanager.ui.files.FilesActivity

class VisibilityObserver(private val activity: FilesActivity) : (Boolean?) -> Unit {
    override fun invoke(b: Boolean?) {
        if (b != null) {
            activity.binding.progressBar.visibility = if (b) View.VISIBLE else View.GONE
        }
    }
}

/*
 * Shows or hides the fragment's progress bar from a loading flag. A null value leaves the bar's
 * visibility as it was.
 */
package app.filefragment.callbacks

import android.view.View
import com.example.hazelfilemanager.ui.media.file.FileFragment

class ProgressVisibilityHandler(
    private val fragment: FileFragment
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val isLoading = p1 as Boolean?
        if (isLoading != null) {
            fragment.binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }
}

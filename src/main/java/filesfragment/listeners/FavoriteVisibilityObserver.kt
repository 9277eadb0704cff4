package filesfragment.listeners

import android.view.View
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment

class FavoriteVisibilityObserver(private val fragment: FilesActivityAsFragment) : (Boolean?) -> Unit {
    override fun invoke(isFavorite: Boolean?) {
        // A null value leaves the progress view unchanged. True shows it, and false hides it.
        isFavorite?.let {
            fragment.binding.progressView.visibility = if (it) View.VISIBLE else View.GONE
        }
    }
}

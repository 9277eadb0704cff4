package app.search2

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity
import filemanager.files.fileexplorer.R

/**
 * Must run on the main thread. isFavorite true means the item is already a favorite, so the option
 * offers unfavorite with a filled star. Otherwise it shows add-to-favorites with an outline star.
 */
class FavoriteStateUpdater(private val activity: SearchFilesActivity) {
    operator fun invoke() {
        if (activity.isFavorite) {
            activity.binding.menuLayout.favoriteText
                .setText(activity.getResources().getString(R.string.unfavorite))
            (activity.binding.menuLayout.favoriteIcon as ImageView)
                .setImageDrawable(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.ic_small_star_fill_menu
                    )
                )
        } else {
            activity.binding.menuLayout.favoriteText
                .setText(activity.getResources().getString(R.string.add_to_favorites))
            (activity.binding.menuLayout.favoriteIcon as ImageView)
                .setImageDrawable(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.ic_small_star
                    )
                )
        }
    }
}

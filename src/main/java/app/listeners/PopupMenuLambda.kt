/*
 * Opens the song menu anchored at the end of the audio player's menu button, styled with
 * PopupTheme, unless the activity reports the menu as disabled.
 */
package app.listeners

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.example.hazelfilemanager.ui.audioplayer.AudioPlayerActivity
import filemanager.files.fileexplorer.R

/** Shows the song popup menu on the audio player's menu button. */
class PopupMenuLambda(
    private val activity: AudioPlayerActivity,
) : (View) -> Unit {
    override fun invoke(p1: View) {
        if (!activity.isMenuDisabled) {
            val popup = PopupMenu(
                activity,
                activity.binding.menuButton,
                Gravity.END,
                0,
                R.style.PopupTheme,
            )
            popup.menuInflater
                .inflate(R.menu.song_menu, popup.menu)
            // Item clicks go to SongMenuClickListener, which is given the same activity.
            popup.setOnMenuItemClickListener(SongMenuClickListener(activity))
            popup.show()
            // The dismiss listener is set after show(); the argument is passed through as is.
            popup.setOnDismissListener(PopupDismissListener(14))
        }
    }
}

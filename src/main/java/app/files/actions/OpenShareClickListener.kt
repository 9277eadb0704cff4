/*
 * Handles a tap on share. An active selection is ended and the menu hidden, with nothing shared;
 * otherwise the menu is hidden and the files are shared.
 */
package app.files.actions

import android.view.View
import android.widget.LinearLayout
import app.extensions.AppState
import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.files.FilesActivity

class OpenShareClickListener(private val activity: FilesActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        if (activity.selectionActive) {
            activity.selectionActive = false
            (activity.binding.optionsMenu.menuLayout as LinearLayout).visibility = View.GONE
            AppState.isActionPending = false
        } else {
            (activity.binding.optionsMenu.menuLayout as LinearLayout).visibility = View.GONE
            // One file goes to shareFile as its file object. Any other count, including zero, goes
            // to shareFiles as the whole list.
            if (activity.files.size == 1) {
                ToastUtils.shareFile(activity, activity.files[0].file)
            } else {
                ToastUtils.shareFiles(activity, activity.files)
            }
        }
    }
}

/*
 * Shares the search screen's selected items through ToastUtils: a single item's file goes to
 * shareFile, and two or more items go to shareFiles together.
 */
package app.search2

import android.view.View
import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity

/** Share of the search screen's selection; while the "more" panel is open a tap only closes it. */
class ShareListener(private val activity: SearchFilesActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        if (activity.isSelectMode) {
            activity.isSelectMode = false
            activity.binding.moreOptions.menuLayout.visibility = View.GONE
        } else if (activity.selectedItems.size < 2) {
            ToastUtils.shareFile(activity, activity.selectedItems.firstOrNull()?.file)
        } else {
            ToastUtils.shareFiles(activity, activity.selectedItems)
        }
    }
}

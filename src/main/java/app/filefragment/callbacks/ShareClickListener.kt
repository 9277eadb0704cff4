/*
 * Shares the fragment's selected files, or only leaves selection mode when the fragment is still
 * in that mode.
 */
package app.filefragment.callbacks

import android.view.View
import app.extensions.AppState
import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.media.file.FileFragment

class ShareClickListener(
    private val fragment: FileFragment
) : (View) -> Unit {

    override fun invoke(view: View) {

        if (fragment.isSelectionMode) {
            fragment.isSelectionMode = false
            fragment.binding.border.rootView.visibility = View.GONE
            AppState.isActionPending = false
        } else {
            fragment.binding.border.rootView.visibility = View.GONE
            // The bar is already hidden at this point, so with no activity the tap hides the bar
            // and shares nothing.
            val activity = fragment.baseActivity ?: return
            fragment.selectedFiles.let {
                // A single file is shared as its File; two or more are passed as the whole list.
                if (it.size == 1) {
                    ToastUtils.shareFile(activity, it[0].file)
                } else {
                    ToastUtils.shareFiles(activity, it)
                }
            }
        }
    }
}

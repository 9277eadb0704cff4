/*
 * A long press on a file row outside selection mode selects that row, turns on the shared flag and
 * rebinds every row so that checkboxes appear.
 */
package app.browse

import android.view.View
import app.extensions.AppState

class FileLongClickListener(
    val adapter:FilesAdapter,
    val position: Int
) : View.OnLongClickListener{
    override fun onLongClick(v: View?): Boolean {
        val files = adapter.files
        if (!AppState.isSelectionMode) {
            files[position].isSelected = true
            AppState.isSelectionMode = true
            adapter.onItemClick.onLongClicked(position)
            adapter.notifyDataSetChanged()
        }
        return true
    }
}

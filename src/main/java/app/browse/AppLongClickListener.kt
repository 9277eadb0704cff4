/*
 * Starts selection mode from a long press on a grid item: marks that app, sets the shared flag and
 * redraws every cell.
 */
package app.browse

import android.view.View
import app.extensions.AppState

class AppLongClickListener(
    val adapter:AppsAdapter,
    val position: Int
) : View.OnLongClickListener{
    override fun onLongClick(v: View?): Boolean {
        val apps = adapter.list
        if (!AppState.isSelectionMode) {
            apps[position].isSelected = true
            AppState.isSelectionMode = true
            adapter.onItemClick.onLongClicked(position)
            adapter.notifyDataSetChanged()
        }
        // Returning true consumes the long press, so no click fires.
        return true
    }
}

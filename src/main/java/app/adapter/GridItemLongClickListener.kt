/*
 * Starts selection mode from a long press on a grid cell: it marks the pressed item selected, sets
 * the global flag, notifies the handler and redraws every cell so that the check boxes appear.
 */
package app.adapter

import android.view.View
import app.extensions.AppState

class GridItemLongClickListener(
    private val adapter: GridRecyclerAdapter,
    private val holder: GridRecyclerAdapter.GridViewHolder
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // Returns true on every path, so the long press is consumed even when ignored.
        if (adapter.selectionMode || AppState.isSelectionMode) return true
        // A holder no longer bound to an item (position -1) has nothing to select.
        val item = adapter.items.getOrNull(holder.absoluteAdapterPosition) ?: return true
        item.isSelected = true
        AppState.isSelectionMode = true
        adapter.onItemClick.onItemLongClick(holder.absoluteAdapterPosition)
        adapter.notifyDataSetChanged()
        return true
    }
}

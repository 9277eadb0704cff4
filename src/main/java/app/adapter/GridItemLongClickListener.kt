package app.adapter

import android.view.View
import app.extensions.AppState

class GridItemLongClickListener(
    private val adapter: GridRecyclerAdapter,
    private val holder: GridRecyclerAdapter.GridViewHolder
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // A long press while already selecting is consumed without changing which items are
        // selected.
        if (adapter.selectionMode || AppState.isSelectionMode) return true
        adapter.items[holder.absoluteAdapterPosition].isSelected = true
        AppState.isSelectionMode = true
        adapter.onItemClick.onItemLongClick(holder.absoluteAdapterPosition)
        // Full rebind so every cell shows its check box.
        adapter.notifyDataSetChanged()
        return true
    }
}

/*
 * ItemTouchHelper callback that maps a drag onto the ItemTouchAdapter. Each step over another row
 * calls moveItem, and a drop rebinds all rows through refresh. An ItemTouchViewHolder row is told
 * when it is picked up and when it is put down.
 */
package app.more

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ItemTouchAdapter
import app.listeners.ItemTouchViewHolder

/**
 * Drags the pinned categories of the "More" screen to a new place. Drags start only from
 * [ItemTouchHelper.startDrag] (the screen's onStartDrag), never from a plain long press, and rows
 * are not swiped.
 */
class MainUIMoveCallback(private val adapter: ItemTouchAdapter) : ItemTouchHelper.Callback() {
    /**
     * Allows all four drag directions, so rows can move in a grid as well as a list; no swipe
     * directions are set.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
            0
        )

    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Uses absoluteAdapterPosition, the positions in the adapter's own list: dragging row 2
        // over row 4 calls moveItem(2, 4).
        adapter.moveItem(viewHolder.absoluteAdapterPosition, target.absoluteAdapterPosition)
        // True tells ItemTouchHelper the move happened, so it keeps tracking the drag from the new
        // spot.
        return true
    }

    /** Swiping is off (no swipe direction), so this is never called. */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // Only the drag start is passed on; the drop reaches clearView instead.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            (viewHolder as? ItemTouchViewHolder)?.onItemSelected()
        }
    }

    /** The row is put down: undimmed, and every row rebound so each knows its new position. */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (viewHolder as? ItemTouchViewHolder)?.onItemClear()
        // Posted so that refresh runs after clearView returns and ItemTouchHelper is done with the
        // row.
        recyclerView.post { adapter.refresh() }
    }
}

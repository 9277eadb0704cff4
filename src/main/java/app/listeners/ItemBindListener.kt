/*
 * Lets a row start its own drag through the host's ItemTouchHelper.
 */
package app.listeners

import androidx.recyclerview.widget.RecyclerView

/** The drag-sortable list's host: a long-pressed row asks it to start dragging that row. */
interface ItemBindListener {
    fun onStartDrag(holder: RecyclerView.ViewHolder)
}

/*
 * Forwards every long press to the owning MoreAdapter's onItemClick, which must already be
 * assigned, and consumes the event.
 */
package app.recycler

import android.view.View

class ItemLongClickListener(val owner: MoreAdapter, val holder: MoreAdapter.ItemViewHolder) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val listener = owner.onItemClick
        listener.onItemLongClick()
        return true
    }
}

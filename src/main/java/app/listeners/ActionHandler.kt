package app.listeners

/** A list screen told about taps on its adapter's items (position in the adapter's list). */
interface ActionHandler {
    /** Tap: open the item, or toggle it while selecting. */
    fun onItemClick(position: Int)

    /** Long press: selection mode starts with this item. */
    fun onItemLongClick(position: Int)
}

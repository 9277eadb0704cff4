/*
 * MainUIMoveCallback calls these as rows are dragged and dropped.
 */
package app.listeners

/** An adapter whose rows can be dragged and swiped (ItemTouchHelper). */
interface ItemTouchAdapter {
    fun removeItem(position: Int)

    /**
     * Called for each step of a drag.
     */
    fun moveItem(fromPosition: Int, toPosition: Int)

    /** Rebinds every row once a drag ended. */
    fun refresh()
}

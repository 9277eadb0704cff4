/*
 * MainUIMoveCallback calls onItemSelected when a drag starts and onItemClear when it ends.
 */
package app.listeners

/** A row told when a drag picks it up and when it is put down. */
interface ItemTouchViewHolder {
    fun onItemSelected()

    fun onItemClear()
}

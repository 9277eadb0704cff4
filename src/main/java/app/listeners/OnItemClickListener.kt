/*
 * Two callbacks: a tap on one tool, and the long press.
 */
package app.listeners

/** The "More" grid's listener: a tool tapped, or a long press that starts managing the tools. */
interface OnItemClickListener {
    fun onItemClicked(position: Int)

    fun onItemLongClick()
}

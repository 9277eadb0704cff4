package app.listener

import app.model.ApplicationModel

/** What a row of the installed-apps lists reports to its screen. */
interface OnAppItemListener {
    /** A tap outside selection mode: open [app]. */
    fun onItemClicked(app: ApplicationModel)

    /** A tap in selection mode toggled the row at [position]; its isSelected is already flipped. */
    fun onSelectionChanged(position: Int)

    /** The long press at [position] that starts selection mode. */
    fun onLongClicked(position: Int)
}

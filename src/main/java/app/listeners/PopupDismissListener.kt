/*
 * One dismiss listener is shared by several popup menus, told apart by kind; it does nothing for
 * any kind.
 */
package app.listeners

import androidx.appcompat.widget.PopupMenu

/**
 * Dismiss listener of the screens' popup menus ([kind] names the menu: 12 the storage overflow
 * menu, 14 the song menu). Those menus keep no open-state of their own, so a dismiss only closes
 * the popup.
 */
class PopupDismissListener(val kind: Int) : PopupMenu.OnDismissListener {
    override fun onDismiss(menu: PopupMenu?) = Unit
}

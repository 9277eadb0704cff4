/*
 * Stand-in: a drop-down popup of a library under a shrunk name that no published jar has (a library
 * piece inside the app's click handler): [y] is the popup list shown, [x] the field it belongs to.
 */
package pe

import android.widget.ListPopupWindow
import android.widget.ListView

class k_2(@JvmField val x: Any?, @JvmField val y: Popup) {
    class Popup(private val window: ListPopupWindow) {
        val e_4: ListView? get() = window.listView
        fun show() = window.show()
    }
}

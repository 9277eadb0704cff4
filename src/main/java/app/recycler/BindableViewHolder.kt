/*
 * Holder for MainUIAdapter rows: the overload taking two listeners only passes item, position and
 * size to the base, and both touch callbacks do nothing.
 */
package app.recycler

import android.view.View
import app.listeners.ItemBindListener
import app.listeners.ItemTouchViewHolder
import app.listeners.OnItemClickListener

open class BindableViewHolder<T>(view: View) : BaseViewHolder<T>(view), ItemTouchViewHolder {
    open fun bindData(item: T?, position: Int, size: Int
                      , itemListener: ItemBindListener?, selectListener: OnItemClickListener?
    ) {
        super.bindData(item, position, size)
    }

    override fun onItemSelected() {

    }

    override fun onItemClear() {
    }
}

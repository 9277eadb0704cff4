/*
 * Adapter for item_main_ui rows with MainUIViewHolder holders. It adds ItemTouchAdapter's remove,
 * move and refresh on the inherited items list, and it binds through the overload that also passes
 * itemListener and selectListener.
 */
package app.recycler

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ItemBindListener
import app.listeners.ItemTouchAdapter
import app.listeners.OnItemClickListener
import com.example.hazelfilemanager.ui.more.adapter.MainUIViewHolder
import filemanager.files.fileexplorer.R

class MainUIAdapter<T, D : BindableViewHolder<T>>(
    activity: Activity,
    private val itemListener: ItemBindListener,
    private val selectListener: OnItemClickListener
) : BaseRecyclerViewAdapter<T, D>(),
    ItemTouchAdapter {
    val layoutId: Int = R.layout.item_main_ui
    val holderClass: Class<D> = MainUIViewHolder::class.java as Class<D>

    override fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Rebinds every row; setItems first copies the current list into a new one.
     */
    override fun refresh() {
        setItems(items)
    }

    override fun moveItem(fromPosition: Int, toPosition: Int) {
        // Removes the item and then inserts it at toPosition: for [A, B, C], moving 0 to 2 gives
        // [B, C, A].
        val tempItem = items[fromPosition]
        items.removeAt(fromPosition)
        items.add(toPosition, tempItem)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as BindableViewHolder<T>
        vh.bindData(items[position],position,items.size,itemListener,selectListener)
    }
}

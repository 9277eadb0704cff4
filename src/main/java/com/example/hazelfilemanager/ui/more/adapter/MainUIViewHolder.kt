/*
 * Rebinds one pinned row on every bind and dims it during a drag through onItemSelected and
 * onItemClear. Manage mode is read from the host at bind time, so a change of mode shows only
 * after the adapter rebinds the row.
 */
package com.example.hazelfilemanager.ui.more.adapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.adapter.ViewLongClickListener
import app.listeners.ItemBindListener
import app.listeners.OnItemClickListener
import app.model.MoreItem
import app.recycler.BindableViewHolder
import com.example.hazelfilemanager.ui.more.MoreActivity
import filemanager.files.fileexplorer.R

/**
 * A pinned category of the "More" screen (R.layout.item_main_ui, made by MainUIAdapter through
 * this public (View) constructor). A tap goes to the select listener (open, or unpin while
 * managing); a long press asks the item listener to drag the row.
 */
class MainUIViewHolder(view: View) : BindableViewHolder<MoreItem>(view) {
    private val button: View = view.findViewById(R.id.recylerButton)
    private val iconView: AppCompatImageView = view.findViewById(R.id.viewIcon)
    private val removeIcon: AppCompatImageView = view.findViewById(R.id.viewIconAddRemove)
    private val textView: TextView = view.findViewById(R.id.viewText)

    override fun bindData(
        item: MoreItem?, position: Int, size: Int,
        itemListener: ItemBindListener?, selectListener: OnItemClickListener?
    ) {
        super.bindData(item, position, size, itemListener, selectListener)
        // The base class gets the binding even for a null item; a null item leaves the row's views
        // as they were.
        item ?: return
        textView.text = item.title
        iconView.setImageResource(item.iconRes)
        // The remove badge shows only while the screen is managing its categories.
        val managing = (itemListener as? MoreActivity)?.isSaveMode == true
        removeIcon.setImageResource(R.drawable.ic_remove)
        removeIcon.visibility = if (managing) View.VISIBLE else View.GONE
        val click = View.OnClickListener {
            // The position is read at tap time, not bind time, so a row moved by a drag or removal
            // reports where it is now; NO_POSITION (-1) is ignored.
            val pos = absoluteAdapterPosition
            if (pos >= 0) selectListener?.onItemClicked(pos)
        }
        button.setOnClickListener(click)
        // The badge does the same as the row, so in manage mode either one unpins the category.
        removeIcon.setOnClickListener(click)
        if (itemListener != null) {
            button.setOnLongClickListener(ViewLongClickListener(itemListener, this, 1))
        }
    }

    /** Dimmed while dragged. */
    override fun onItemSelected() {
        itemView.alpha = 0.6f
    }

    override fun onItemClear() {
        itemView.alpha = 1f
    }

    companion object {
        /** A long press on a pinned row: the host starts dragging it. Consumes the press. */
        fun handleLongClick(listener: ItemBindListener, holder: MainUIViewHolder, view: View): Boolean {
            listener.onStartDrag(holder)
            // Returning true consumes the long press, so no click follows it.
            return true
        }
    }
}

/*
 * Shows the MoreItem list in item_main_ui rows. onCreateViewHolder inflates a row, checks that its
 * five required child views exist and wraps them in a SearchToolbarBinding held by ItemViewHolder.
 * onBindViewHolder sets the title, then sizes and tints the icon by the item's type. It shows the
 * add icon only in selection mode and attaches click, action and long-click listeners.
 * selectionMode and onItemClick are shared state, read at bind and click time.
 */
package app.recycler

import androidx.viewbinding.ViewBindings
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MoreItemClickListener
import app.binding.SearchToolbarBinding
import app.extensions.getIconSizeInPixels
import app.listeners.ActionClickListener
import app.listeners.OnItemClickListener
import app.model.MoreItem
import com.example.hazelfilemanager.ui.more.MoreActivity
import filemanager.files.fileexplorer.R

class MoreAdapter(
    activity: MoreActivity,
    val items: ArrayList<MoreItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val DEFAULT_TYPE = 0
    }

    /**
     * Because this is lateinit, reading it before assignment throws
     * UninitializedPropertyAccessException, which the long-click handler would hit.
     */
    lateinit var onItemClick: OnItemClickListener
    /**
     * Read only while binding, so after changing it the rows need rebinding, for example with
     * notifyDataSetChanged, before the add icons appear or hide.
     */
    var selectionMode: Boolean = false
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_main_ui, parent, false)
        // Look up each child view; the first one not found is reported
        var missingId = R.id.guideline54
        // missingId is set before each lookup, so if recylerButton is absent the exception names
        // recylerButton even though guideline54 was found.
        val guideline = ViewBindings.findChildViewById(itemView, R.id.guideline54) as Guideline?
        if (guideline != null) {
            missingId = R.id.recylerButton
            val button = ViewBindings.findChildViewById(itemView, R.id.recylerButton) as LinearLayout?
            if (button != null) {
                missingId = R.id.viewIcon
                val iconView = ViewBindings.findChildViewById(itemView, R.id.viewIcon) as AppCompatImageView?
                if (iconView != null) {
                    missingId = R.id.viewIconAddRemove
                    val addRemoveView = ViewBindings.findChildViewById(itemView, R.id.viewIconAddRemove) as AppCompatImageView?
                    if (addRemoveView != null) {
                        missingId = R.id.viewText
                        val textView = ViewBindings.findChildViewById(itemView, R.id.viewText) as TextView?
                        if (textView != null) {
                            // The layout's root must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            val root = itemView as ConstraintLayout
                            val binding = SearchToolbarBinding(root, guideline, button, iconView, addRemoveView, textView, 2)
                            return ItemViewHolder(binding)
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its full
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }
    override fun getItemCount(): Int = items.size
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Assumes the holder came from onCreateViewHolder above, which only makes ItemViewHolder.
        val holderViewWrapper = holder as ItemViewHolder
        val item = items[position]
        // The casts below expect totalText to be a TextView, searchET and selectAllIcon to be
        // AppCompatImageViews and closeButton to be a LinearLayout; any other view type throws
        // ClassCastException.
        val binding = holderViewWrapper.binding
        (binding.totalText as TextView).text = item.title
        val type = item.type
        val icon = item.iconRes
        val iconView = binding.searchET as AppCompatImageView
        // Types 1 to 10 each set the icon image, size and a fixed tint. Any other type leaves the
        // icon untouched, so a recycled row keeps the image, size and tint it was last bound with.
        when (type) {
            1 -> {
                // requestLayout only schedules a layout pass, and that pass runs after binding
                // returns. It therefore still picks up the size set on the next lines, even though
                // the layout params are edited in place without setLayoutParams.
                iconView.requestLayout()
                iconView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                iconView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                iconView.setImageResource(icon)
                // Color.parseColor throws IllegalArgumentException on a malformed string, so each
                // literal must stay a valid hex color.
                iconView.setColorFilter(Color.parseColor("#51B4E6"))
            }

            2 -> {
                iconView.requestLayout()
                iconView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                iconView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                iconView.setImageResource(icon)
                iconView.setColorFilter(Color.parseColor("#8D6FB1"))
            }

            3 -> {
                iconView.requestLayout()
                iconView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                iconView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                iconView.setImageResource(icon)
                iconView.setColorFilter(Color.parseColor("#EF568F"))
            }

            4 -> {
                iconView.requestLayout()
                iconView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                iconView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                iconView.setImageResource(icon)
                iconView.setColorFilter(Color.parseColor("#F37436"))
            }

            5 -> {
                iconView.requestLayout()
                iconView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                iconView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                iconView.setImageResource(icon)
                iconView.setColorFilter(Color.parseColor("#3EBA8B"))
            }

            6 -> {
                iconView.requestLayout()
                iconView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                iconView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                iconView.setImageResource(icon)
                iconView.setColorFilter(Color.parseColor("#6a5acb"))
            }

            7 -> {
                iconView.requestLayout()
                iconView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                iconView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                iconView.setImageResource(icon)
                iconView.setColorFilter(Color.parseColor("#F0526A"))
            }

            8 -> {
                iconView.requestLayout()
                iconView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                iconView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                iconView.setImageResource(icon)
                iconView.setColorFilter(Color.parseColor("#82C341"))
            }

            9 -> {
                iconView.requestLayout()
                // Type 9 alone gives the icon a fixed width and height from getIconSizeInPixels
                // instead of WRAP_CONTENT.
                iconView.layoutParams.height = getIconSizeInPixels()
                iconView.layoutParams.width = getIconSizeInPixels()
                iconView.setImageResource(icon)
                iconView.setColorFilter(Color.parseColor("#F7BE16"))
            }

            10 -> {
                iconView.requestLayout()
                iconView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                iconView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                iconView.setImageResource(icon)
                iconView.setColorFilter(Color.parseColor("#F99F1B"))
            }
        }
        val addRemoveIcon = holderViewWrapper.binding.selectAllIcon as AppCompatImageView
        // Reset to ic_add on every bind so a recycled row does not keep another image.
        addRemoveIcon.setImageResource(R.drawable.ic_add)
        // The icon is set to GONE rather than INVISIBLE, so outside selection mode it takes no
        // space in the row.
        if (selectionMode) {
            addRemoveIcon.visibility = View.VISIBLE
        } else {
                addRemoveIcon.visibility = View.GONE
        }
        val button = binding.closeButton as LinearLayout
        // Listeners are replaced on every bind, so a recycled row's handlers always refer to the
        // item and holder now at this position.
        button.setOnClickListener(
            MoreItemClickListener(3, this,binding,item)
        )
       addRemoveIcon.setOnClickListener(
          ActionClickListener(3, this, holderViewWrapper)
      )
       // The long-click handler returns true, so a long press is consumed and does not also fire
       // the click listener.
       button.setOnLongClickListener(
          ItemLongClickListener(this, holderViewWrapper)
      )
    }
    /**
     * As an inner class, each holder keeps a reference to its adapter; it only carries the binding
     * built in onCreateViewHolder.
     */
    inner class ItemViewHolder(val binding: SearchToolbarBinding) : RecyclerView.ViewHolder(binding.root)
}

/*
 * Shows the same Bucket list either as list rows or as grid cells: getItemViewType chooses the
 * holder type from isGridView and onCreateViewHolder builds it. Both branches of onBindViewHolder
 * fill their own views and then yield one row view and one check box, so the selection wiring
 * after them is shared. Selection is kept in each Bucket's isSelected flag and in the global
 * AppState.isSelectionMode; taps and long presses change these first and then tell [listener].
 */
package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.GridItemBinding
import app.binding.ListItemBinding
import app.extensions.AppState
import app.extensions.formatFileSize
import app.listeners.ActionHandler
import com.bumptech.glide.Glide
import com.example.hazelfilemanager.filemanager.model.Bucket
import filemanager.files.fileexplorer.R
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Media folders (buckets) as list rows, or as grid cells when [isGridView] is set. A tap and a
 * long press go to [listener] with the position; while a selection runs
 * (AppState.isSelectionMode) each item shows its check box.
 */
class BucketListAdapter(
    private val activity: Activity,
    var items: ArrayList<Bucket>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var listener: ActionHandler
    /**
     * Read for every position by getItemViewType, so a change shows only once the list is rebound
     * and new holders are created.
     */
    var isGridView = false

    /**
     * Month-first pattern in the US locale; the one instance is shared by all rows, which
     * RecyclerView binds on the main thread.
     */
    private val dateFormat = SimpleDateFormat("MM/dd/yy", Locale.US)

    override fun getItemCount(): Int = items.size

    /**
     * Must match onCreateViewHolder: 1 builds a GridHolder and 0 a ViewHolder.
     */
    override fun getItemViewType(position: Int): Int = if (isGridView) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) GridHolder(GridItemBinding.inflate(inflater, parent))
        else ViewHolder(ListItemBinding.inflate(inflater, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bucket = items[position]
        // For a totalCount of 12 this is "12 " followed by the items string.
        val count = "${bucket.totalCount} ${activity.getString(R.string.items)}"
        val selecting = AppState.isSelectionMode
        val row: View
        val checkBox: android.widget.CheckBox
        if (holder is GridHolder) {
            holder.binding.titleTV.text = bucket.folderName
            holder.binding.durationTV.text = count
            Glide.with(activity).load(bucket.bucketThumbnail).placeholder(R.drawable.ic_folder_item)
                .centerCrop().into(holder.binding.photoImage)
            row = holder.binding.rootView
            checkBox = holder.binding.checkBox
        } else {
            holder as ViewHolder
            holder.binding.searchNameTV.text = bucket.folderName
            holder.binding.dateTV.text = dateFormat.format(bucket.lastModified)
            // With a bucketSize of 0 only the count shows; above 0, a comma and the formatted size
            // follow it.
            holder.binding.totalItemsOrSizeTV.text =
                if (bucket.bucketSize > 0) "$count, ${formatFileSize(bucket.bucketSize)}" else count
            // Folder rows have no overflow menu.
            holder.binding.moreIcon.visibility = View.GONE
            Glide.with(activity).load(bucket.bucketThumbnail).placeholder(R.drawable.ic_folder_item)
                .centerCrop().into(holder.binding.itemImage)
            row = holder.binding.contentRoot
            checkBox = holder.binding.checkBox
        }
        // Set on every bind so recycled items follow the current mode and the model's flag.
        checkBox.visibility = if (selecting) View.VISIBLE else View.GONE
        checkBox.isChecked = bucket.isSelected
        // The check box passes its tap to the item, so both toggle the same way.
        checkBox.setOnClickListener { row.performClick() }
        row.setOnClickListener {
            // The position is read at tap time rather than captured from this bind, so it stays
            // right after items move; NO_POSITION ends the tap.
            val current = holder.bindingAdapterPosition
            if (current == RecyclerView.NO_POSITION) return@setOnClickListener
            if (AppState.isSelectionMode) {
                items[current].isSelected = !items[current].isSelected
                // Rebinds only this item so its check box shows the toggle.
                notifyItemChanged(current)
            }
            // The listener hears every tap in both modes, after the toggle, so it can read the new
            // selection.
            listener.onItemClick(current)
        }
        row.setOnLongClickListener {
            val current = holder.bindingAdapterPosition
            // A long press during a selection changes nothing.
            if (current != RecyclerView.NO_POSITION && !AppState.isSelectionMode) {
                // The pressed item becomes the first selected one, and the mode is switched on
                // before the listener runs, so the listener sees selection mode.
                items[current].isSelected = true
                AppState.isSelectionMode = true
                listener.onItemLongClick(current)
                // Every item is rebound so that all check boxes appear, not just this one.
                notifyDataSetChanged()
            }
            // Returning true consumes the press, so no click follows it even when nothing changed.
            true
        }
    }

    /** A list row. */
    class ViewHolder(val binding: ListItemBinding) : RecyclerView.ViewHolder(binding.rootView)

    /** A grid cell. */
    class GridHolder(val binding: GridItemBinding) : RecyclerView.ViewHolder(binding.rootView)
}

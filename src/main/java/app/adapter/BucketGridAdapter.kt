/*
 * Binds media folders (Bucket) into grid cells and sends their taps to an ActionHandler. Each bind
 * reads one position of [buckets], and updateBuckets swaps the whole list and redraws every cell.
 * Selection lives in two places: each Bucket's isSelected flag and the shared
 * AppState.isSelectionMode, which decides whether a tap toggles the folder or opens it.
 * onItemClick is lateinit, so the owner must set it before the first tap.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.GridItemBinding
import app.extensions.AppState
import app.extensions.getDocumentUri
import app.extensions.isScopedStoragePath
import app.listeners.ActionHandler
import com.bumptech.glide.Glide
import com.example.hazelfilemanager.filemanager.model.Bucket
import filemanager.files.fileexplorer.R

/**
 * Media folders as a grid: each cell shows the folder's newest file, its name and how many files
 * it holds. A tap opens the folder or, while selecting, toggles it; a long press starts selection
 * (LongClickHandler). [onItemClick] is told positions in [buckets].
 */
class BucketGridAdapter(
    private val context: Context,
    var buckets: List<Bucket>
) : RecyclerView.Adapter<BucketGridAdapter.FileViewHolder>() {

    /**
     * Set by the owner before any cell is tapped; a tap before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemClick: ActionHandler

    /**
     * Keeps the given list object rather than a copy and rebinds every cell, because no diff is
     * computed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateBuckets(list: List<Bucket>) {
        buckets = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = buckets.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FileViewHolder(GridItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val bucket = buckets[position]
        holder.binding.apply {
            titleTV.text = bucket.folderName
            titleTV.visibility = View.VISIBLE
            durationTV.text = bucket.totalCount.toString()
            durationTV.visibility = View.VISIBLE
            iconImage.visibility = View.GONE
            val thumbnail = bucket.bucketThumbnail
            if (thumbnail != null) {
                // A thumbnail under scoped storage is loaded through the document Uri from
                // getDocumentUri, and other paths go to Glide unchanged. The image is decoded at
                // 150×150 and shown without a fade, with the folder icon in place until it
                // arrives.
                Glide.with(context)
                    .load(if (isScopedStoragePath(thumbnail)) context.getDocumentUri(thumbnail) else thumbnail)
                    .placeholder(R.drawable.ic_directory_grid)
                    .override(150, 150)
                    .dontAnimate()
                    .into(photoImage)
            } else {
                // With no thumbnail the folder icon is set directly and Glide is not called.
                photoImage.setImageResource(R.drawable.ic_directory_grid)
            }

            if (AppState.isSelectionMode) {
                checkBox.visibility = View.VISIBLE
                // Raised so the box draws above the thumbnail inside the cell.
                checkBox.bringToFront()
                // Taken from the model on every bind, so a recycled cell never keeps another
                // folder's tick.
                checkBox.isChecked = bucket.isSelected
            } else {
                checkBox.visibility = View.GONE
            }

            // The cell and its bottom strip take the tap; the check box hands its tap on (ClickHandler 0).
            val tap = View.OnClickListener {
                // Read when the tap happens, because the bound position can be stale after inserts
                // or removals; a negative value (NO_POSITION) means the cell is leaving, and the
                // tap is dropped.
                val index = holder.absoluteAdapterPosition
                if (index < 0) return@OnClickListener
                if (AppState.isSelectionMode) {
                    buckets[index].isSelected = !buckets[index].isSelected
                    // Only this cell's box is set; no notify call is made, so the other cells are
                    // not rebound.
                    checkBox.isChecked = buckets[index].isSelected
                    onItemClick.onItemClick(index)
                } else if (AppState.isClickEnabled()) {
                    onItemClick.onItemClick(index)
                }
            }
            root.setOnClickListener(tap)
            bottomImage.setOnClickListener(tap)
            checkBox.setOnClickListener(ClickHandler(holder, 0))
            root.setOnLongClickListener(LongClickHandler(this@BucketGridAdapter, position))
        }
    }

    inner class FileViewHolder(val binding: GridItemBinding) : RecyclerView.ViewHolder(binding.root)
}

/*
 * Binds each FileData in files to a row showing its name, its last-modified date and either a
 * child count or a size. It shows a thumbnail or a kind icon, and sets selection visuals from the
 * global AppState.isSelectionMode flag. Every bind sets fresh tap, long-press and overflow
 * handlers on the row, and updateFiles swaps the whole list and redraws every row.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListItemBinding
import app.extensions.AppState
import app.extensions.formatFileSize
import app.extensions.getDocumentUri
import app.extensions.isApkFile
import app.extensions.isArchiveFile
import app.extensions.isAudioFile
import app.extensions.isHtmlFile
import app.extensions.isImageFile
import app.extensions.isPdfFile
import app.extensions.isScopedStoragePath
import app.extensions.isTextFile
import app.extensions.isPresentationFile
import app.extensions.isSpreadsheetFile
import app.extensions.isVideoFile
import app.extensions.isWordFile
import app.extensions.loadDrawableInto
import app.glide.AudioCoverModel
import app.listeners.ActionHandler
import app.listeners.FileActionListener
import com.bumptech.glide.Glide
import com.example.hazelfilemanager.filemanager.model.FileData
import filemanager.files.fileexplorer.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The rows of a searched file list. A tap opens the item or, while selecting, toggles it
 * (ActionClickListener 0); a long press starts selection (ViewLongClickListener 0); the overflow
 * icon asks to rename the row. [listener] is told positions in [files].
 */
class FileListAdapter(
    val context: Context,
    var files: List<FileData>
) : RecyclerView.Adapter<FileListAdapter.FileViewHolder>() {

    /** Selection is on, so a long press starts nothing new. */
    var isEnabled = false

    /**
     * Declared lateinit, so it has to be assigned before anything reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: ActionHandler

    /**
     * Null until setFileActionListener runs, and overflow taps are ignored while it stays null.
     */
    private var fileActionListener: FileActionListener? = null

    /**
     * Uses a fixed US locale, so every device shows the same two-digit month/day/year pattern.
     */
    private val dateFormat = SimpleDateFormat("MM/dd/yy", Locale.US)

    /** The rename flow a row's overflow icon starts. */
    fun setFileActionListener(listener: FileActionListener) {
        fileActionListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateFiles(list: List<FileData>) {
        // Only the reference is replaced and nothing is diffed, so every visible row is rebound
        // from the new list.
        files = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = files.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FileViewHolder(ListItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val item = files[position]
        holder.binding.apply {
            searchNameTV.text = item.name
            // File.lastModified gives 0 for a missing or unreadable path, which still formats, as
            // the epoch.
            dateTV.text = dateFormat.format(File(item.path).lastModified())
            // A directory shows its itemsCount followed by the localized "items" word, and a file
            // shows its formatted byte size.
            totalItemsOrSizeTV.text = if (item.isDirectory) {
                "${item.itemsCount} ${context.getString(R.string.items)}"
            } else {
                formatFileSize(item.size)
            }

            // The flag is read only during binding, so rows already on screen keep their old look
            // until they are rebound.
            if (AppState.isSelectionMode) {
                checkBox.visibility = View.VISIBLE
                moreIcon.visibility = View.GONE
                checkBox.isChecked = item.isSelected
                contentRoot.setBackgroundResource(
                    if (item.isSelected) R.color.list_item_bg_selected else R.color.background
                )
            } else {
                checkBox.visibility = View.GONE
                moreIcon.visibility = View.VISIBLE
                // Resetting the background is needed because a recycled view may still have the
                // selected colour from an earlier item.
                contentRoot.setBackgroundResource(R.color.background)
            }
            bindIcon(holder, item)

            // Handlers are set again on every bind, so a recycled view never keeps the handler of
            // the item it showed before.
            contentRoot.setOnClickListener(ActionClickListener(0, holder, item))
            contentRoot.setOnLongClickListener(ViewLongClickListener(this@FileListAdapter, holder, 0))
            checkBox.setOnClickListener(ViewClickListener(this, 0))
            moreIcon.setOnClickListener {
                // The position is read at tap time, not bind time, and is negative once the holder
                // is no longer bound, so those taps are dropped.
                val index = holder.absoluteAdapterPosition
                if (index >= 0) fileActionListener?.onRenameRequested(File(files[index].path), index)
            }
        }
    }

    /** A thumbnail for images, videos and audio, else the icon of the file's kind. */
    private fun bindIcon(holder: FileViewHolder, item: FileData) = holder.binding.apply {
        val context = holder.itemView.context
        val path = item.path
        // Exactly one of imageBackground and itemIcon is shown, and the choice follows this flag.
        val thumbnail = !item.isDirectory && (isImageFile(path) || isVideoFile(path) || isAudioFile(path))
        imageBackground.visibility = if (thumbnail) View.VISIBLE else View.GONE
        itemIcon.visibility = if (thumbnail) View.GONE else View.VISIBLE
        when {
            item.isDirectory -> context.loadDrawableInto(R.drawable.ic_folder_item, itemIcon)
            // This branch comes before the thumbnail branch because thumbnail is also true for
            // audio, so audio gets its cover model instead of a plain path load.
            isAudioFile(path) -> Glide.with(context).load(AudioCoverModel(path))
                .placeholder(R.drawable.ic_audio_list).dontAnimate().into(itemImage)
            // Scoped-storage paths are loaded through their document Uri, and other paths go to
            // Glide as a plain string. The decode is limited to 100×100.
            thumbnail -> Glide.with(context)
                .load(if (isScopedStoragePath(path)) context.getDocumentUri(path) else path)
                .placeholder(if (isImageFile(path)) R.drawable.ic_img_placeholder else R.drawable.ic_video_list)
                .override(100, 100).dontAnimate().into(itemImage)
            // The first matching check wins, so a path that two checks accept takes the icon of
            // the earlier one.
            isWordFile(path) -> context.loadDrawableInto(R.drawable.ic_doc_list, itemIcon)
            isPdfFile(path) -> context.loadDrawableInto(R.drawable.ic_pdf_list, itemIcon)
            isSpreadsheetFile(path) -> context.loadDrawableInto(R.drawable.ic_xls_list, itemIcon)
            isPresentationFile(path) -> context.loadDrawableInto(R.drawable.ic_ppt_list, itemIcon)
            isTextFile(path) -> context.loadDrawableInto(R.drawable.ic_txt_list, itemIcon)
            isArchiveFile(path) -> context.loadDrawableInto(R.drawable.ic_archive_list, itemIcon)
            isHtmlFile(path) -> context.loadDrawableInto(R.drawable.ic_html_list, itemIcon)
            // An APK uses its own appIcon when one is set, else the generic apps icon.
            isApkFile(path) -> if (item.appIcon != null) {
                Glide.with(context).load(item.appIcon).placeholder(R.drawable.ic_apps).into(itemIcon)
            } else {
                context.loadDrawableInto(R.drawable.ic_apps, itemIcon)
            }
            else -> context.loadDrawableInto(R.drawable.ic_unknown_list, itemIcon)
        }
    }

    /**
     * It is declared inner, so the adapter property can hand back the adapter that created this
     * holder.
     */
    inner class FileViewHolder(val binding: ListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val adapter: FileListAdapter get() = this@FileListAdapter
    }
}

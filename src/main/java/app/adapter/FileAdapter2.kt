/*
 * Binds each FileData into a list row showing its name, date, item count or size, and an icon or
 * thumbnail picked by file type. When AppState.isSelectionMode is on, a row click toggles the
 * item's isSelected flag. Otherwise a click opens the item: folders go to the listener, APKs to
 * install, and other files to actionHandler.open. A long click toggles selection only while the
 * check box is hidden. Each toggle recounts the selected items across the whole list and reports
 * the count to the listener. The overflow menu passes actions to actionHandler, and its hide,
 * delete and rename callbacks replace the list and redraw every row. listener and actionHandler
 * are lateinit, so they must be assigned before rows are clicked or menus are used.
 */
package app.adapter

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.view.get
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListItemBinding
import app.extensions.AppState
import app.extensions.formatFileSize
import app.extensions.getDocumentUri
import app.extensions.isApkFile
import app.extensions.isArchiveFile
import app.extensions.isAudioFile
import app.extensions.isSpreadsheetFile
import app.extensions.isHtmlFile
import app.extensions.isImageFile
import app.extensions.isPdfFile
import app.extensions.isPresentationFile
import app.extensions.isScopedStoragePath
import app.extensions.isTextFile
import app.extensions.isVideoFile
import app.extensions.isWordFile
import app.extensions.loadDrawableInto
import app.glide.AudioCoverModel
import app.listener.ActionHandler
import app.listener.FileActionListener
import com.bumptech.glide.Glide
import com.example.hazelfilemanager.db.FileDaoHolder
import com.example.hazelfilemanager.filemanager.model.FileData
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Row adapter for a file list. Selection lives on each FileData.isSelected, while the mode itself
 * is the shared AppState.isSelectionMode.
 */
class FileAdapter2(
    private val context: Context,
    listFiles: List<FileData>
) : RecyclerView.Adapter<FileAdapter2.FileViewHolder>() {
    var isEnabled: Boolean = false
    /**
     * When true, the overflow icon is hidden on every bind and the non-selection branch does not
     * show it again.
     */
    var hideIcons: Boolean = false
    /**
     * Receives folder clicks and every change to the selected count, together with the row's
     * overflow icon view.
     */
    lateinit var listener: FileActionListener
    /**
     * The rows being shown, replaced as a whole by updateFiles and by the menu callbacks;
     * selection state is stored on these FileData objects.
     */
    var files: List<FileData> = listFiles
    lateinit var actionHandler: ActionHandler


    private val database by lazy { FileDaoHolder(context) }
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun getItemCount(): Int {
        return files.size
    }

    /**
     * The caller's list is stored as is, not copied, and every row is redrawn because no diff is
     * computed.
     */
    fun updateFiles(sortedList: ArrayList<FileData>) {
        files = sortedList
        notifyDataSetChanged()
    }


    /**
     * Formats as two-digit month/day/year with a fixed US locale, so the order does not follow the
     * device language.
     */
    private val dateFormat = SimpleDateFormat("MM/dd/yy", Locale.US)

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {

        val item = files[position]
        val binding = holder.binding

        binding.apply {
            searchNameTV.text = item.name

            // The date read from disk is preferred; the stored lastModified is used if reading
            // the file throws or gives 0 (a missing or unreadable file).
            try {
                val file = File(item.path)
                dateTV.text = dateFormat.format(file.lastModified().takeIf { it > 0 } ?: item.lastModified).toString()
            } catch (e: Exception) {
                dateTV.text = dateFormat.format(item.lastModified).toString()
            }

            // Every bind resets these views because holders are recycled and the image, audio and
            // video branches below change them for the previous item.
            imageBackground.apply {
                visibility = View.GONE
            }
            itemIcon.apply {
                visibility = View.VISIBLE
            }
            itemRoot.apply {
                visibility = View.VISIBLE
            }
            // This only hides the icon; showing it again is left to the non-selection branch, and
            // folder rows hide it later in any case.
            moreIcon.apply {
                if (hideIcons)
                    visibility = View.GONE
            }

            // Both branches set the check box, overflow icon and background on every bind so that
            // a recycled row never keeps the selection look of another item.
            if (AppState.isSelectionMode) {
                checkBox.visibility = View.VISIBLE
                moreIcon.visibility = View.GONE
                if (item.isSelected) {
                    checkBox.isChecked = true
                    contentRoot.setBackgroundResource(R.color.list_item_bg_selected)
                } else {
                    checkBox.isChecked = false
                    contentRoot.setBackgroundResource(
                        R.color.background
                    )
                }
            } else {
                if (!hideIcons)
                    moreIcon.visibility = View.VISIBLE
                checkBox.visibility = View.GONE
                contentRoot.setBackgroundResource(R.color.background)
            }


            // The listener captures this bind's item and is replaced at each bind. The selection
            // branch updates the flag and views in place without notifying the adapter.
            contentRoot.setOnClickListener {
                if (AppState.isSelectionMode) {
                    when {
                        item.isSelected -> {
                            item.isSelected = false
                            checkBox.isChecked = false
                            contentRoot.setBackgroundResource(R.color.background)
                        }

                        else -> {
                            item.isSelected = true
                            checkBox.isChecked = true
                            contentRoot.setBackgroundResource(R.color.list_item_bg_selected)
                        }
                    }
                    // The count is recomputed over the whole list on each toggle, so with three
                    // items selected, deselecting one reports 2.
                    AppState.selectedItemCount = files.count { it.isSelected }
                    listener.onSelectItem(
                        AppState.selectedItemCount,
                        binding.moreIcon
                    )
                } else {
                    if (item.isDirectory) {
                        listener.onClick(item)
                    } else {
                        // APK files go to install instead of open; folders were already sent to
                        // the listener above.
                        if (isApkFile(item.path))
                            actionHandler.onInstall(item.path)
                        else
                            actionHandler.open(item.path)
                    }
                }
            }

            // The check box hands its click to the row, which toggles the selection
            checkBox.setOnClickListener {
                contentRoot.performClick()
            }


            // The handler acts only while the check box is gone, which outside selection mode it
            // is. It reads the item by bindingAdapterPosition, and NO_POSITION skips a row whose
            // item is no longer bound. It does not switch AppState.isSelectionMode itself; it only
            // flags the item and reports the count.
            contentRoot.setOnLongClickListener {
                if (checkBox.isGone && holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    val longClickedItem = files[holder.bindingAdapterPosition]
                    if (longClickedItem.isSelected) {
                        checkBox.isChecked = false
                        contentRoot.setBackgroundResource(R.color.background)
                        longClickedItem.isSelected = false
                    } else {
                        contentRoot.setBackgroundResource(R.color.list_item_bg_selected)
                        checkBox.isChecked = true

                        longClickedItem.isSelected = true
                    }
                    AppState.selectedItemCount = files.count { it.isSelected }
                    listener.onSelectItem(
                        AppState.selectedItemCount,
                        binding.moreIcon
                    )
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                true
            }

            moreIcon.setOnClickListener {
                val popupMenu = PopupMenu(context, it, Gravity.START).apply {
                    inflate(R.menu.op_menu)
                    if (item.name.startsWith(".")) {
                        // The menu entries are addressed by position, so reordering op_menu
                        // changes which entry gets these titles. A leading dot is read as hidden,
                        // so the entry offers to show the item.
                        menu[3].title = context.getString(R.string.show_item_ttl)
                    } else {
                        menu[3].title = context.getString(R.string.hide_item_ttl)
                    }
                    if (item.isDirectory) {
                        // Entry 6 reads compress for folders and extract for files, and it is
                        // hidden for APK files.
                        menu[6].title = context.getString(R.string.compress)
                    } else {
                        menu[6].title = context.getString(R.string.extract)
                        if (isApkFile(item.path))
                            menu[6].isVisible = false
                    }

                }
                popupMenu.setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.op_hide -> {
                            actionHandler.toggleHide(item) {
                                // The callback's result carries the updated list; it is copied
                                // into a new list and every row is redrawn. Delete and rename
                                // below do the same.
                                files = mutableListOf<FileData>().apply { addAll(it.files) }
                                notifyDataSetChanged()
                            }
                        }

                        R.id.op_delete -> {
                            actionHandler.removeSelected(item) {
                                files = mutableListOf<FileData>().apply { addAll(it.files) }
                                notifyDataSetChanged()
                            }
                        }

                        R.id.op_rename -> {
                            actionHandler.renameSelected(item) {
                                files = mutableListOf<FileData>().apply { addAll(it.files) }
                                notifyDataSetChanged()
                            }
                        }

                        R.id.op_properties -> {
                            actionHandler.showProperties(item)
                        }

                        R.id.op_share -> {
                            actionHandler.shareSelected(item)
                        }

                        R.id.op_open_location -> {
                            actionHandler.openAsFileManager(item)
                        }

                        // The extract entry: opening an archive offers its extract destinations.
                        R.id.op_compress -> {
                            if (isArchiveFile(item.path)) actionHandler.open(item.path)
                        }
                    }
                    // Returning true marks every menu click as handled, including ids that match
                    // no branch.
                    true
                }
                popupMenu.show()
            }

            // Folder rows show a count of their items in place of a size, plus the folder icon,
            // and they never show the overflow menu.
            if (item.isDirectory) {
                totalItemsOrSizeTV.apply {
                    text = "${item.itemsCount} ${context.resources.getString(R.string.items)}"
                    visibility = View.VISIBLE
                }

                holder.itemView.context.loadDrawableInto(R.drawable.ic_folder_item, itemIcon)

                moreIcon.visibility = View.GONE
            } else {
                // File rows show the formatted byte size, and the type checks below run in order,
                // so the first match picks the icon.
                totalItemsOrSizeTV.text = formatFileSize(item.size)
                // Images replace the icon with a thumbnail. itemRoot becomes INVISIBLE, not GONE,
                // so it still takes up layout space.
                if (isImageFile(item.path)) {
                    var filePath: Any = item.path
                    itemIcon.apply {
                        visibility = View.GONE
                    }
                    itemRoot.apply {
                        visibility = View.INVISIBLE
                    }
                    imageBackground.apply {
                        visibility = View.VISIBLE
                    }
                    try {
                        // Paths under scoped storage are loaded through a document Uri instead of
                        // the raw path; Glide accepts either, which is why filePath is typed Any.
                        if (isScopedStoragePath(item.path)) {
                            filePath = holder.itemView.context.getDocumentUri(item.path)
                        }

                        // The image is decoded at 100×100 px for the thumbnail, and the
                        // placeholder shows until the load finishes.
                        Glide.with(holder.itemView.context)
                            .load(filePath)
                            .override(100, 100)
                            .dontAnimate()
                            .placeholder(R.drawable.ic_img_placeholder)
                            .into(binding.itemImage)
                    } catch (e: Exception) {
                        // A failure is only logged, and the row keeps whatever the image view
                        // already holds.
                        Log.e("ListRecyclerAdapter", "showImageView: ", e)
                    }

                } else if (isWordFile(item.path)) {
                    holder.itemView.context.loadDrawableInto(R.drawable.ic_doc_list, itemIcon)
                } else if (isPdfFile(item.path)) {
                    holder.itemView.context.loadDrawableInto(R.drawable.ic_pdf_list, itemIcon)
                } else if (isSpreadsheetFile(item.path)) {
                    holder.itemView.context.loadDrawableInto(R.drawable.ic_xls_list, itemIcon)
                } else if (isPresentationFile(item.path)) {
                    holder.itemView.context.loadDrawableInto(R.drawable.ic_ppt_list, itemIcon)
                } else if (isTextFile(item.path)) {
                    holder.itemView.context.loadDrawableInto(R.drawable.ic_txt_list, itemIcon)
                } else if (isAudioFile(item.path)) {
                    // Audio shows the image area like images do, but leaves itemRoot visible, and
                    // loads the cover through AudioCoverModel with the audio icon as a
                    // placeholder.
                    itemIcon.visibility = View.GONE

                    imageBackground.visibility = View.VISIBLE

                    Glide.with(holder.itemView.context)
                        .load(AudioCoverModel(item.path))
                        .placeholder(R.drawable.ic_audio_list)
                        .dontAnimate()
                        .into(binding.itemImage)
                } else if (isVideoFile(item.path)) {
                    itemIcon.apply {
                        visibility = View.GONE
                    }
                    imageBackground.apply {
                        visibility = View.VISIBLE
                    }
                    try {
                        var path: Any = item.path

                        if (isScopedStoragePath(item.path)) {
                            path = holder.itemView.context.getDocumentUri(item.path)
                        }

                        // The check matches "mpeg" anywhere in the path, folder names included. A
                        // path such as /videos/clip.mpeg therefore gets the static video icon
                        // instead of a frame thumbnail.
                        if (item.path.contains("mpeg")) {
                            Glide.with(holder.itemView.context)
                                .load(R.drawable.ic_video_list)
                                .dontAnimate()
                                .into(binding.itemImage)
                        } else {
                            Glide.with(holder.itemView.context)
                                .load(path)
                                .override(100, 100)
                                .placeholder(R.drawable.ic_video_list)
                                .dontAnimate()
                                .into(binding.itemImage)
                        }
                    } catch (e: Exception) {
                        Log.e("ListRecyclerAdapter", "showVideoView: ", e)
                    }
                } else if (isArchiveFile(item.path)) {
                    holder.itemView.context.loadDrawableInto(R.drawable.ic_archive_list, itemIcon)
                } else if (isHtmlFile(item.path)) {
                    holder.itemView.context.loadDrawableInto(R.drawable.ic_html_list, itemIcon)
                } else if (isApkFile(item.path)) {
                    // APK rows use the stored appIcon at 70×70 px when one is set, and the generic
                    // app icon otherwise.
                    if (item.appIcon != null) {
                        Glide.with(holder.itemView.context)
                            .load(item.appIcon)
                            .placeholder(R.drawable.ic_apps)
                            .override(70, 70)
                            .into(itemIcon)
                    } else {
                        holder.itemView.context.loadDrawableInto(R.drawable.ic_apps, itemIcon)
                    }
                } else {
                    // Any file type not matched above gets the generic icon.
                    holder.itemView.context.loadDrawableInto(R.drawable.ic_unknown_list, itemIcon)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        return FileViewHolder(ListItemBinding.inflate(LayoutInflater.from(parent.context), parent))
    }

    inner class FileViewHolder(val binding: ListItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}

/*
 * Binds file entries to square grid cells, choosing for each file type a caption or duration strip
 * and a thumbnail. Glide loads images, video frames, audio covers and APK icons, while other types
 * get a fixed drawable. Each bind also attaches tap handlers that open a file or toggle its
 * selection, depending on AppState.isSelectionMode, and a long-press listener that enters
 * selection mode. onItemClick is lateinit and must be assigned before any cell is tapped. Tap
 * handlers read items at click time, so replacing the list through updateItems keeps taps aligned
 * with the shown data.
 */
package app.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.hazelfilemanager.filemanager.model.FileData
import filemanager.files.fileexplorer.R
import app.binding.GridItemBinding
import app.extensions.AppState
import app.extensions.DurationFormatter
import app.extensions.ToastUtils
import app.extensions.getDocumentUri
import app.extensions.hideView
import app.extensions.isApkFile
import app.extensions.isArchiveFile
import app.extensions.isAudioFile
import app.extensions.isDocumentFile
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
import app.extensions.showView
import app.glide.AudioCoverModel
import app.listeners.ActionHandler
import java.io.File

/**
 * Adapter class to bind data to recycler grid view item
 */
class GridRecyclerAdapter(
    private val context: Context,
    var items: ArrayList<FileData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by GridItemLongClickListener, which skips starting selection when either this flag or
     * AppState.isSelectionMode is true.
     */
    var selectionMode = false
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Keeps the passed list itself rather than a copy and redraws every cell, so later changes to
     * that list show on the next bind.
     */
    fun updateItems(sortedList: ArrayList<FileData>) {
        items = sortedList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mHolder = holder as GridViewHolder

        // Every bind resets the views it touches, because a recycled holder still carries the
        // previous file's visibility and image.
        val data = items[position]
        mHolder.binding.gridViewText.text = data.name
        val iconImage = mHolder.binding.imageViewIcon
        val photoImage = mHolder.binding.imageViewPhoto

        // The icon overlay starts hidden and the photo view shown; only the APK branch below shows
        // the icon again.
        hideView(iconImage)

        showView(photoImage)


        // Chooses the bottom strip, with the first matching branch winning. Folders, documents,
        // audio, APKs and archives show the name, videos show the formatted duration instead, and
        // anything else, such as images, shows no strip.
        when {
            data.isDirectory ||
                    isDocumentFile(data.path) ||
                    isAudioFile(data.path) ||
                    isApkFile(data.path) ||
                    isArchiveFile(data.path) -> {
                showView(mHolder.binding.videoViewerBottom)
                showView(mHolder.binding.gridViewText)
                hideView(mHolder.binding.gridViewTextDuration)
            }
            isVideoFile(data.path) -> {
                showView(mHolder.binding.videoViewerBottom)
                mHolder.binding.gridViewTextDuration.text = DurationFormatter.format(data.duration)
                showView(mHolder.binding.gridViewTextDuration)
                hideView(mHolder.binding.gridViewText)
            }
            else -> {
                hideView(mHolder.binding.videoViewerBottom)
                hideView(mHolder.binding.gridViewText)
                hideView(mHolder.binding.gridViewTextDuration)
            }
        }
        when {
            // Picks the thumbnail; branches are tested in order, so a directory never reaches the
            // file-type checks.
            data.isDirectory -> {
                showView(photoImage)
                hideView(iconImage)
                mHolder.itemView.context.loadDrawableInto(
                    R.drawable.ic_directory_grid,
                    photoImage
                )
            }
            isImageFile(data.path) -> {
                try {
                    // Paths under scoped storage are loaded through a document URI, other paths as
                    // plain file paths; an exception thrown while building the request is logged
                    // and the cell is left as it is.
                    val willReadFromScopeStorage = isScopedStoragePath(data.path)

                    val finalPath = if (willReadFromScopeStorage) {
                        this.context.getDocumentUri(data.path)
                    } else {
                        data.path
                    }

                    // Requests a 150 by 150 pixel result, with the grid image drawable shown until
                    // the load finishes.
                    Glide.with(mHolder.itemView.context)
                        .load(finalPath)
                        .placeholder(R.drawable.ic_image_grid)
                        .override(150, 150)
                        .dontAnimate()
                        .into(photoImage)
                } catch (e: Exception) {
                    Log.e("GridRecyclerAdapter", "showImageView: ", e)
                }
            }
            isWordFile(data.path) -> {
                mHolder.itemView.context.loadDrawableInto(
                    R.drawable.ic_doc_grid,
                    photoImage
                )

            }
            isPdfFile(data.path) -> {
                mHolder.itemView.context.loadDrawableInto(
                    R.drawable.ic_pdf_grid,
                    photoImage
                )
            }
            isSpreadsheetFile(data.path) -> {
                mHolder.itemView.context.loadDrawableInto(
                    R.drawable.ic_xls_grid,
                    photoImage
                )
            }
            isPresentationFile(data.path) -> {
                mHolder.itemView.context.loadDrawableInto(
                    R.drawable.ic_ppt_grid,
                    photoImage
                )
            }
            isTextFile(data.path) -> {
                mHolder.itemView.context.loadDrawableInto(
                    R.drawable.ic_txt_grid,
                    photoImage
                )
            }
            isHtmlFile(data.path) -> {
                mHolder.itemView.context.loadDrawableInto(
                    R.drawable.ic_html_grid,
                    photoImage
                )
            }
            isAudioFile(data.path) -> {
                // AudioCoverModel wraps the path so Glide can load the cover from it; the music
                // drawable is shown while it loads.
                Glide.with(mHolder.itemView.context)
                    .load(AudioCoverModel(data.path))
                    .placeholder(R.drawable.ic_music_grid)
                    .dontAnimate()
                    .into(photoImage)
            }
            isVideoFile(data.path) -> {
                try {
                    val finalPath = if (isScopedStoragePath(data.path)) {
                        mHolder.itemView.context.getDocumentUri(data.path)
                    } else {
                        data.path
                    }
                    // Any path containing the text mpeg anywhere gets the static video drawable
                    // instead of a decoded frame; other videos load a frame from the file path or
                    // document URI.
                    if (data.path.contains("mpeg")) {
                        Glide.with(mHolder.itemView.context)
                            .load(R.drawable.ic_video_grid)
                            .override(150, 150)
                            .dontAnimate()
                            .into(photoImage)
                    } else {
                        Glide.with(mHolder.itemView.context)
                            .load(finalPath)
                            .placeholder(R.drawable.ic_video_grid)
                            .override(150, 150)
                            .dontAnimate()
                            .into(photoImage)
                    }
                } catch (e: Exception) {
                    Log.e("GridRecyclerAdapter", "showVideoView: ", e)
                }
            }
            isArchiveFile(data.path) -> {
                mHolder.itemView.context.loadDrawableInto(
                    R.drawable.ic_archive_grid,
                    photoImage
                )
            }
            isApkFile(data.path) -> {
                // APK cells layer two images: the APK art in the photo view, and in the
                // now-visible icon view either appIcon or, when that is null, the generic apps
                // drawable.
                showView(iconImage)
                // A thumbnail load left from the cell's earlier file must not land on the APK art.
                Glide.with(mHolder.itemView.context).clear(photoImage)
                photoImage.setImageResource(R.drawable.ic_apk_grid)

                data.appIcon?.let {
                    Glide.with(mHolder.itemView.context)
                        .load(data.appIcon)
                        .placeholder(R.drawable.ic_apps)
                        .into(iconImage)
                } ?: mHolder.itemView.context.loadDrawableInto(
                    R.drawable.ic_apps,
                    iconImage
                )
            }
            else -> {
                mHolder.itemView.context.loadDrawableInto(
                    R.drawable.ic_unknown_grid,
                    photoImage
                )
            }
        }
        // Both branches set a 1:1 ratio, so every cell is square whatever its file type.
        if (data.isDirectory || isDocumentFile(data.path) || isAudioFile(data.path)) {
            mHolder.binding.rootCL.layoutParams =
                (mHolder.binding.rootCL.layoutParams as ConstraintLayout.LayoutParams).apply {
                    dimensionRatio = "1:1"
                }
        } else {
            mHolder.binding.rootCL.layoutParams =
                (mHolder.binding.rootCL.layoutParams as ConstraintLayout.LayoutParams).apply {
                    dimensionRatio = "1:1"
                }
        }

        // The check box shows only in selection mode and mirrors the item's isSelected flag;
        // bringToFront keeps it above the thumbnail.
        if (AppState.isSelectionMode) {
            mHolder.binding.checkBox.bringToFront()
            showView(mHolder.binding.checkBox)
            mHolder.binding.checkBox.isChecked = data.isSelected
            if (data.isSelected) {
                mHolder.binding.checkBox.isChecked = true
            } else {
                mHolder.binding.checkBox.isChecked = false
            }
        } else {
            hideView(mHolder.binding.checkBox)
        }

        // A tap on the check box is handled like a tap on the grid item
        mHolder.binding.checkBox.setOnClickListener {
            // performClick runs the rootCL listener below, so a tap on the check box takes the
            // same open-or-toggle path.
            mHolder.binding.rootCL.performClick()
        }
        // Opens the file, or toggles its selection while in selection mode
        mHolder.binding.rootCL.setOnClickListener {
            // Position is read at click time, because the holder may have moved since it was
            // bound; an unbound holder (-1) has no item, and the tap is ignored.
            val clickedData = items.getOrNull(mHolder.absoluteAdapterPosition) ?: return@setOnClickListener
            // Outside selection mode the file must still exist and AppState must allow clicks; a
            // missing file shows a toast and the handler is not called.
            if (!AppState.isSelectionMode) {
                if (File(clickedData.path).exists()) {
                    val currentPosition = mHolder.absoluteAdapterPosition
                    if (currentPosition >= 0 && AppState.isClickEnabled()) {
                        onItemClick.onItemClick(currentPosition)
                    }
                } else {
                    ToastUtils.showToast(
                        context,
                        context.resources.getString(R.string.file_does_not_exists)
                    )
                }
            } else {
                // Only this cell's flag and check box change here, with no redraw of the list,
                // before the handler receives the position.
                clickedData.isSelected = !clickedData.isSelected
                mHolder.binding.checkBox.isChecked = clickedData.isSelected
                onItemClick.onItemClick(mHolder.absoluteAdapterPosition)
            }
        }

        // A new long-press listener is made on each bind; it keeps this holder and reads its
        // current position when pressed.
        mHolder.binding.rootCL.setOnLongClickListener(GridItemLongClickListener(this, mHolder))
    }


    /**
     * Each holder keeps its binding so that binds and listeners can reach the cell's views
     * directly.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GridViewHolder(
            GridItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent
            )
        )
    }

    inner class GridViewHolder(val binding: GridItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Must be set before the first tap or long press; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemClick: ActionHandler
}

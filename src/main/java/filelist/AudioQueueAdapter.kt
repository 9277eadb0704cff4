/*
 * Shows a play queue of FileData rows in a RecyclerView and highlights the row at selectedIndex.
 * Each bind resets the row's views, then loads an audio cover or a video frame with Glide. The
 * video loads hand the holder to MpegThumbListener or VideoThumbListener, which switch the icon
 * views and the play badge when the load ends. Taps go to ItemClickListener with the file and its
 * bind-time position.
 */
package filelist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemClickListener
import app.binding.SongItemBinding
import app.extensions.getDocumentUri
import app.extensions.isAudioFile
import app.extensions.isContextAlive
import app.extensions.isScopedStoragePath
import app.glide.AudioCoverModel
import com.bumptech.glide.Glide
import com.example.hazelfilemanager.filemanager.model.FileData
import filemanager.files.fileexplorer.R
import selection.ItemSelector

class AudioQueueAdapter(
    listFiles: ArrayList<FileData>, context: Context, selectedIndex: Int
) : RecyclerView.Adapter<AudioQueueAdapter.ViewHolder?>() {
    var selector: ItemSelector? = null
    /**
     * Set from the constructor in init; after it changes, the old and new positions must be
     * rebound for the highlight to move.
     */
    var selectedIndex = 0
    /**
     * Holds the caller's list itself, so edits to it need matching notify calls.
     */
    val files: List<FileData> = listFiles
    val context: Context
    override fun getItemCount(): Int {
        return files.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var isSelected = true
        val file: FileData = files.get(position)
        holder.binding.itemSearchNameTV.setText(file.name)
        val txt: TextView = holder.binding.itemSearchNameTV
        val layout: ConstraintLayout = holder.binding.songItemRoot
        // Only the row at selectedIndex is highlighted; both branches set colors because holders
        // are recycled.
        if (selectedIndex != position) {
            isSelected = false
        }
        if (isSelected) {
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_song_item_selected))
            txt.setTextColor(ContextCompat.getColor(context, R.color.song_item_text_selected))
        } else {
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_song_item_unselected))
            txt.setTextColor(ContextCompat.getColor(context, R.color.song_item_text_unselected))
        }
        // Reset on every bind so a recycled row never keeps the previous item's visibility.
        holder.binding.itemIV.visibility = View.GONE
        holder.binding.imageViewBG.visibility = View.VISIBLE
        // Audio rows load a cover through AudioCoverModel with no listener, so the fallback icon
        // view stays hidden and the audio placeholder shows while the cover loads.
        if (isAudioFile(file.path)) {
            holder.binding.videoPlaySmall.visibility = View.GONE
            Glide.with(context).load(AudioCoverModel(file.path))
                .placeholder(R.drawable.ic_audio_list)
                .centerCrop()
                .into(holder.binding.itemIVImage)
        } else {
            // The badge stays hidden until VideoThumbListener shows it after a frame loads.
            holder.binding.videoPlaySmall.visibility = View.GONE
            // Scoped-storage paths load through a document Uri; others load from the raw path.
            val path: Any = if (isScopedStoragePath(file.path)) context.getDocumentUri(file.path) else file.path
            // Returning here also skips the click listener, so the row keeps whatever listener it
            // last had.
            if (!isContextAlive(context)) {
                return
            }
            // Any path containing "mpeg" gets the fixed video icon rather than a decoded frame.
            if (file.path.contains("mpeg")) {
                Glide.with(context).load(R.drawable.ic_video_list).centerCrop().listener(MpegThumbListener(holder)).into(holder.binding.itemIVImage)
            } else {
                // override(100, 100) decodes a small thumbnail rather than a full-size frame.
                Glide.with(context).load(path).override(100, 100).placeholder(R.drawable.ic_video_list).centerCrop().listener(VideoThumbListener(holder)).into(holder.binding.itemIVImage)
            }
        }
        // Position is captured at bind time and goes stale if items move without a rebind.
        holder.binding.songItemRoot.setOnClickListener(ItemClickListener(this, file, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself.
        return ViewHolder(
            SongItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    init {
        // A negative or past-the-end selectedIndex highlights no row.
        this.selectedIndex = selectedIndex
        this.context = context
    }

    inner class ViewHolder(val binding: SongItemBinding) : RecyclerView.ViewHolder(binding.root)
}

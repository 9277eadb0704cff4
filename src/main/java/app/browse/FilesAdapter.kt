/*
 * Shows ApplicationModel items as rows, each with a name, last-modified date, formatted size and a
 * cached icon. How a row looks depends on the shared AppState.isSelectionMode flag and on the
 * item's isSelected value. Every bind installs new tap, checkbox and long-press listeners for that
 * position. FileClickListener and FileLongClickListener then change those same values and call
 * back through onItemClick.
 */
package app.browse

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListItemBinding
import app.extensions.AppState
import app.extensions.formatFileSize
import app.home.ClickHandler
import app.listener.OnAppItemListener
import app.model.ApplicationModel
import com.bumptech.glide.Glide
import filemanager.files.fileexplorer.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class FilesAdapter(
    val context: Context,
    val allFiles: List<ApplicationModel>
) : RecyclerView.Adapter<FilesAdapter.FileViewHolder>() {

    /**
     * The date is written as two-digit month/day/year. Locale.US keeps the digits and separators
     * the same whatever the device locale is.
     */
    val dateFormat = SimpleDateFormat("MM/dd/yy", Locale.US)
    /**
     * This is what the adapter counts and binds, and what the listeners index into. It starts as
     * allFiles, and after it is replaced all positions refer to the new list.
     */
    var files: List<ApplicationModel> = allFiles
    /**
     * This must be set before any row is tapped or long-pressed, since both listeners call it.
     */
    lateinit var onItemClick: OnAppItemListener

    override fun getItemCount(): Int {
        return files.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val binding = ListItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return FileViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val data = files[position]
        with(holder.binding) {
            searchNameTV.text = data.name
            // SimpleDateFormat.format(Object) accepts a Date or a Number of epoch milliseconds.
            val date = dateFormat.format(data.lastModified).toString()
            dateTV.text = date

            // The cast assumes the icon's parent supplies MarginLayoutParams, and it throws
            // ClassCastException otherwise. setMargins takes pixels, not dp.
            itemIcon.layoutParams.let {
                val marginLayoutParams = it as ViewGroup.MarginLayoutParams
                marginLayoutParams.setMargins(10, 10, 10, 10)
                itemIcon.layoutParams = marginLayoutParams
            }
            val id = context.getDir("app_icon", Context.MODE_PRIVATE)
            val file = File(id?.absolutePath + File.separator + data.applicationInfo.packageName + ".png")

            // The icon path matches the grid adapter's. override(70, 70) decodes the image at 70
            // by 70 pixels whatever the view's size.
            Glide
                .with(context)
                .load(file.absolutePath)
                .placeholder(R.drawable.ic_apps)
                .override(70, 70)
                .into(itemIcon)

            val size = formatFileSize(data.size)

            totalItemsOrSizeTV.text = size

            // Both branches set the background, so a recycled row that was highlighted does not
            // keep its selected color.
            if (AppState.isSelectionMode) {
                checkBox.visibility = View.VISIBLE
                moreIcon.visibility = View.GONE

                if(data.isSelected){
                    checkBox.isChecked = true
                    rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_bg_selected))
                } else {
                    checkBox.isChecked = false
                    rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.background))
                }
            } else {
                checkBox.visibility = View.GONE
                rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.background))
            }

            rootView.setOnClickListener(FileClickListener(this@FilesAdapter,holder,position))
            checkBox.setOnClickListener(ClickHandler(holder, 9))

            rootView.setOnLongClickListener(FileLongClickListener(this@FilesAdapter,position))

            // moreIcon ends up hidden in both modes.
            moreIcon.visibility = View.GONE
        }
    }

    inner class FileViewHolder(val binding: ListItemBinding) : RecyclerView.ViewHolder(binding.rootView)
}

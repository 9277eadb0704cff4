/*
 * RecyclerView adapter that shows a path as a row of segments built by segmentsOf. Each bound row
 * sends its tap through MenuClickListener kind 3, along with the holder and this adapter. items is
 * a var, so the list can be swapped as the path changes.
 */
package app.pathlist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.MenuClickListener
import com.example.hazelfilemanager.filemanager.model.FileData
import filemanager.files.fileexplorer.R

/**
 * The path bar of the storage browser: one entry per folder of [currentPath], from the file-system
 * root down ([items], each with its folder's path). A tap hands the tapped folder's path to
 * [onPathClick] (app.listeners.MenuClickListener kind 3).
 */
class PathListAdapter(
    var items: ArrayList<FileData>,
    val onPathClick: (String) -> Unit
) : RecyclerView.Adapter<PathListAdapter.ViewHolder>() {

    /** The folder shown, the last entry. */
    val currentPath: String get() = items.lastOrNull()?.path ?: ""

    /** The folder names of the entries; entry 0 is the root. */
    val pathSegments: List<String> get() = items.map { it.name }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_path_segment, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Entry 0 is the root and has an empty name, so it shows "/". Every other entry shows "›"
        // before its name, for example "› storage".
        holder.text.text = if (position == 0) "/" else "› " + items[position].name
        // A new listener is set on each bind, so a recycled row never keeps the listener from its
        // previous entry.
        holder.text.setOnClickListener(MenuClickListener(3, holder, this))
    }

    inner class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    companion object {
        /** The entries of [path]: "/" and then each folder below it, e.g. /, storage, emulated... */
        @JvmStatic
        fun segmentsOf(path: String): ArrayList<FileData> {
            // The root entry always comes first; an empty path yields just this one entry.
            val list = arrayListOf(FileData(name = "", path = "/", isDirectory = true))
            var prefix = ""
            // Empty pieces from leading, doubled or trailing slashes are dropped:
            // "/storage//emulated/" gives /, /storage and /storage/emulated.
            path.split('/').filter { it.isNotEmpty() }.forEach {
                prefix += "/$it"
                list.add(FileData(name = it, path = prefix, isDirectory = true))
            }
            return list
        }
    }
}

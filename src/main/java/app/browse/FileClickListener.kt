/*
 * Handles a tap on a file row. Outside selection mode it passes the item to onItemClicked. Inside
 * selection mode it flips that item's isSelected, updates this row's checkbox and background
 * directly, and reports onSelectionChanged with the position.
 */
package app.browse

import android.view.View
import androidx.core.content.ContextCompat
import app.extensions.AppState
import filemanager.files.fileexplorer.R

class FileClickListener(
    val adapter:FilesAdapter,
    val holder: FilesAdapter.FileViewHolder,
    val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val files = adapter.files
        if (!AppState.isSelectionMode) {
            adapter.onItemClick.onItemClicked(files[position])
        } else {
            // The toggle changes only the held row instead of notifying the adapter. Its two
            // colors are the same ones FilesAdapter picks at bind time, so a later rebind shows
            // the same state.
            val selected = files[position].isSelected
            with(holder.binding) {
                val context = this@FileClickListener.adapter.context
                if (selected) {
                    files[position].isSelected = false
                    checkBox.isChecked = false
                    val newColor = ContextCompat.getColor(context, R.color.background)
                    rootView.setBackgroundColor(newColor)
                    adapter.onItemClick.onSelectionChanged(position)
                } else {
                    files[position].isSelected = true
                    checkBox.isChecked = true
                    val newColor = ContextCompat.getColor(context, R.color.list_item_bg_selected)
                    rootView.setBackgroundColor(newColor)
                    adapter.onItemClick.onSelectionChanged(position)
                }
            }
        }
    }
}

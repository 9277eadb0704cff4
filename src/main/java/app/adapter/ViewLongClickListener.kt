/*
 * Handles long clicks on list rows. Kind 0 starts selection mode in a FileListAdapter by marking
 * the pressed row as selected and telling the listener. Any other kind is passed to
 * MainUIViewHolder.handleLongClick. The Boolean returned tells Android whether the long click was
 * consumed.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.hazelfilemanager.ui.more.adapter.MainUIViewHolder
import app.listeners.ItemBindListener
import app.adapter.FileListAdapter.FileViewHolder
import app.extensions.AppState

class ViewLongClickListener(val target: Any,
                            val holder: RecyclerView.ViewHolder,
                            val kind: Int)
  : View.OnLongClickListener
{
  override fun onLongClick(view: View): Boolean
  {
    return when (this.kind)
    {
      0 ->
      {
        with(this.target as FileListAdapter)
        {
          with(
            holder as FileViewHolder
          )
          {
            // Selection starts only when isEnabled is false and no selection is active. Either way
            // true is returned, so for kind 0 the long click is always consumed.
            if (!isEnabled &&
              !AppState.isSelectionMode
            )
            {
              files[
                absoluteAdapterPosition
              ].isSelected =
                true

              AppState.isSelectionMode = true

              listener
                .onItemLongClick(
                  absoluteAdapterPosition
                )

              notifyDataSetChanged()
            }
          }

          return true
        }
      }

      else ->
        MainUIViewHolder
          .handleLongClick(
            target as ItemBindListener,
            holder as MainUIViewHolder,
            view
          )
    }
  }
}

/*
 * Long presses start selection on a bucket grid; AppState holds the shared selection flag.
 */
package app.adapter

import android.view.View
import app.extensions.AppState

/** Starts selection mode with the long-pressed bucket selected. */
class LongClickHandler(
   val adapter: BucketGridAdapter,
   val position: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        // Ignored while already selecting; returning true consumes the long press.
        if (!AppState.isSelectionMode) {
           adapter.buckets[position].isSelected=true
           AppState.isSelectionMode=true
           adapter.onItemClick.onItemLongClick(position)
           adapter.notifyDataSetChanged()
        }
        return true
    }
}

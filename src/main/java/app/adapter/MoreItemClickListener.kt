/*
 * Forwards a tap on a More-grid tool to the adapter's handler by the item's position.
 */
package app.adapter

import android.view.View
import app.binding.SearchToolbarBinding
import app.extensions.AppState
import app.model.MoreItem
import app.recycler.MoreAdapter

/** A tap on a tool of the "More" grid ([kind] 3): the screen opens it, or adds / removes it while managing. */
class MoreItemClickListener(
    private val kind: Int,
    private val adapter: MoreAdapter,
    private val binding: SearchToolbarBinding,
    private val item: MoreItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Looked up at tap time, so the item's current place counts; -1 after a removal is
        // ignored, and equal items resolve to the first one.
        val position = adapter.items.indexOf(item)
        if (position >= 0 && AppState.isClickEnabled()) adapter.onItemClick.onItemClicked(position)
    }
}

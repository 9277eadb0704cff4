/*
 * Wraps the inflated recent page and looks up each of its views once, at construction, so callers
 * reach them as typed fields instead of calling findViewById again. The only way in is the
 * companion inflate, because the constructor is private. The views form four groups: the toolbar,
 * the selection bar with its count, the two lists with their empty and loading states, and the
 * bottom actions with the more menu. Which of them are visible at a time is left to the caller.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import filemanager.files.fileexplorer.R

/** The recent page (R.layout.fragment_recent): list, filter chips, selection bar and its menu. */
class FragmentRecentBinding private constructor(val root: View) {
    val toolbarLayout: View = root.findViewById(R.id.toolbarLayout)
    val searchIcon: View = root.findViewById(R.id.searchIcon)
    val viewTypeIcon: ImageView = root.findViewById(R.id.viewTypeIcon)

    // selection bar, shown while items are selected
    val selectionBar: View = root.findViewById(R.id.selectionBar)
    val closeSelectionIcon: View = root.findViewById(R.id.closeSelectionIcon)
    val selectedCountText: TextView = root.findViewById(R.id.selectedCountText)
    val selectAllIcon: View = root.findViewById(R.id.selectAllIcon)
    val moreIcon: View = root.findViewById(R.id.moreIcon)

    val chipsRecyclerView: RecyclerView = root.findViewById(R.id.chipsRecyclerView)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val emptyView: View = root.findViewById(R.id.emptyView)
    val loadingView: View = root.findViewById(R.id.loadingView)

    // actions on the selection
    val bottomActions: View = root.findViewById(R.id.bottomActions)
    val copyOption: View = root.findViewById(R.id.copyOption)
    val moveOption: View = root.findViewById(R.id.moveOption)
    val shareOption: View = root.findViewById(R.id.shareOption)
    val deleteOption: View = root.findViewById(R.id.deleteOption)

    // the "more" menu of the selection
    val menuOverlay: View = root.findViewById(R.id.menuOverlay)
    val moreMenuLayout: View = root.findViewById(R.id.moreMenuLayout)
    val renameOption: View = root.findViewById(R.id.renameOption)
    val singleFileOption: View = root.findViewById(R.id.singleFileOption)
    val favouriteOption: View = root.findViewById(R.id.favouriteOption)
    val propertiesOption: View = root.findViewById(R.id.propertiesOption)

    companion object {
        // @JvmStatic lets Java call FragmentRecentBinding.inflate directly, without going through
        // Companion. With attach true, LayoutInflater returns parent rather than the inflated
        // layout, so root is then parent and every lookup searches the whole parent.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentRecentBinding(inflater.inflate(R.layout.fragment_recent, parent, attach))
    }
}

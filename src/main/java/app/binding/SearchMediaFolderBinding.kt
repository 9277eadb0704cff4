/*
 * Binds the media folder search screen, inflated with no parent. The search bar, selection bar and
 * options panel are wrapped by nested classes that look up their views inside their own part only.
 * The empty result reuses EmptyViewBinding from the media pages, and the selection bar here uses
 * the same ids as SelectionActionsBinding, not those of the search-in-a-list screen.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import filemanager.files.fileexplorer.R

/** The media folder search (R.layout.activity_search_media_folder). */
class SearchMediaFolderBinding private constructor(val root: View) {
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    val progressBar: View = root.findViewById(R.id.progressBarLoading)
    val layoutMusic: VideoItemBinding = VideoItemBinding.bind(root.findViewById(R.id.layout_music))
    val noFileBinding = EmptyViewBinding(root.findViewById(R.id.noFileLayout))
    val searchToolBar = SearchBar(root.findViewById(R.id.searchToolBar))
    val optionsLayout = OptionsBar(root.findViewById(R.id.optionsLayout))
    val moreOptions = MoreOptions(root.findViewById(R.id.moreOptions))

    /** The search field with back, clear and, while selecting, the count and select all. */
    class SearchBar(val root: View) {
        val backButton: View = root.findViewById(R.id.searchBackButton)
        val searchET: EditText = root.findViewById(R.id.searchET)
        val selectedCountText: TextView = root.findViewById(R.id.selectedCountTV)
        val selectAllIcon: ImageView = root.findViewById(R.id.searchSelectAll)
        /** The search button clears the query; its users also call it searchCloseBtn. */
        val searchButton: View = root.findViewById(R.id.searchCloseBtn)
        // A stored copy of the same reference, set after searchButton because initializers run in
        // order; both names reach one view.
        val searchCloseBtn: View = searchButton
    }

    /** The selection bar: share, copy, move, delete and more. */
    class OptionsBar(val rootLayout: View) {
        /**
         * Field names match SearchFilesScreenBinding.OptionsBar, while the ids looked up are
         * shareButton, copyButton, moveButton, deleteButton and moreButton.
         */
        val shareLl: View = rootLayout.findViewById(R.id.shareButton)
        val copyLl: View = rootLayout.findViewById(R.id.copyButton)
        val moveLl: View = rootLayout.findViewById(R.id.moveButton)
        val deleteLl: View = rootLayout.findViewById(R.id.deleteButton)
        val moreLayout: View = rootLayout.findViewById(R.id.moreButton)
    }

    /** The options panel that the more button opens, and its card. */
    class MoreOptions(val optionsPanel: View) {
        /**
         * The card inside the panel; the panel itself is optionsPanel.
         */
        val optionsContainer: View = optionsPanel.findViewById(R.id.optionsContainer)
        /** Favorite row. */
        val favoriteRoot: View = optionsPanel.findViewById(R.id.favoriteRoot)
        /**
         * favoriteText and favoriteIcon belong to the favourite row and are separate fields, so
         * the label and the icon can each be set on their own.
         */
        val favoriteText: TextView = optionsPanel.findViewById(R.id.favoriteTV)
        val favoriteIcon: ImageView = optionsPanel.findViewById(R.id.favoriteIcon)
        /** Holds the rename row, shown for one folder that is no storage root. */
        val folderOptionLayout: View = optionsPanel.findViewById(R.id.folderOptionLayout)
        /** Rename row. */
        val renameRoot: View = optionsPanel.findViewById(R.id.renameRoot)
        /** Properties row. */
        val propertiesRoot: View = optionsPanel.findViewById(R.id.propertiesRoot)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            SearchMediaFolderBinding(inflater.inflate(R.layout.activity_search_media_folder, null, false))
    }
}

/*
 * Collects the views of a category file list: the title and selection bars, the list, the empty
 * state, and the selection's action bar with its pop-up options panel. Every helper class searches
 * the whole screen from the same root, so their ids must be unique across the layout. OptionsBar
 * reuses views that OptionsMenu has already found instead of looking them up again, which ties the
 * two classes together. Instances come only from inflate.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import filemanager.files.fileexplorer.R

/** The file list of a category or media folder (R.layout.activity_files). */
class ActivityFilesBinding private constructor(val root: View) {
    /**
     * Built from the screen root, not from the toolbar view, so its lookups cover the whole
     * layout.
     */
    val toolbar = Toolbar(root)
    val recyclerView: RecyclerView = root.findViewById(R.id.filesRecyclerView)
    val progressBar: ProgressBar = root.findViewById(R.id.filesProgressBar)
    val emptyView = EmptyView(root)
    /**
     * Must stay declared before optionsBar: properties initialize in order, and OptionsBar reads
     * menu.menuLayout when it is constructed.
     */
    val optionsMenu = OptionsMenu(root)
    val optionsBar = OptionsBar(root, optionsMenu)
    val layoutMusic: VideoItemBinding = VideoItemBinding.bind(root.findViewById(R.id.layout_music))

    /** The title bar and, over it while selecting, the selection bar. */
    class Toolbar(root: View) {
        val toolbarLayout: View = root.findViewById(R.id.filesToolbar)
        val backButton: ImageView = root.findViewById(R.id.filesBackButton)
        val titleText: TextView = root.findViewById(R.id.filesTitle)
        val searchButton: ImageView = root.findViewById(R.id.filesSearchButton)
        val viewModeButton: ImageView = root.findViewById(R.id.filesViewModeButton)
        val moreButton: ImageView = root.findViewById(R.id.filesMoreButton)
        val selectionToolbar: View = root.findViewById(R.id.filesSelectionToolbar)
        val closeSelectionButton: ImageView = root.findViewById(R.id.filesCloseSelection)
        val selectedCountText: TextView = root.findViewById(R.id.filesSelectedCount)
        val selectAllButton: ImageView = root.findViewById(R.id.filesSelectAll)
    }

    class EmptyView(root: View) {
        val rootLayout: View = root.findViewById(R.id.filesEmptyView)
    }

    /** The "more" panel of the selection: favourite, rename, properties. */
    class OptionsMenu(root: View) {
        val menuLayout: LinearLayout = root.findViewById(R.id.filesOptionsMenu)
        val favoriteLabel: TextView = root.findViewById(R.id.filesFavoriteLabel)
        val favoriteIcon: ImageView = root.findViewById(R.id.filesFavoriteIcon)
        val favoriteOption: View = root.findViewById(R.id.filesFavoriteOption)
        val renameOption: View = root.findViewById(R.id.filesRenameOption)
        val propertiesOption: View = root.findViewById(R.id.filesPropertiesOption)
    }

    /** The selection bar; its "more" button opens [optionsMenu] (the same panel as OptionsMenu). */
    class OptionsBar(root: View, menu: OptionsMenu) {
        /**
         * Like the other helpers, these buttons are found across the whole screen, so their ids
         * must not repeat elsewhere in it.
         */
        val barLayout: View = root.findViewById(R.id.filesSelectionBar)
        val shareButton: View = root.findViewById(R.id.filesShareButton)
        val copyButton: View = root.findViewById(R.id.filesCopyButton)
        val moveButton: View = root.findViewById(R.id.filesMoveButton)
        val restoreButton: View = root.findViewById(R.id.filesRestoreButton)
        val unfavoriteButton: View = root.findViewById(R.id.filesUnfavoriteButton)
        val deleteButton: View = root.findViewById(R.id.filesDeleteButton)
        val deleteForeverButton: View = root.findViewById(R.id.filesDeleteForeverButton)
        val moreButton: View = root.findViewById(R.id.filesMoreActionButton)
        /**
         * This and the two single-selection fields below are the very views held by OptionsMenu,
         * so showing or hiding them through either class has the same effect.
         */
        val optionsMenu: View = menu.menuLayout
        /** The favourite row, shown for a single item only. */
        val singleSelectionOption: View = menu.favoriteOption
        /** The rename row, shown for a single item only. */
        val singleSelectionExtraOption: View = menu.renameOption
    }

    /**
     * Inflated without a parent, so the root's layout_ attributes are not applied until the view
     * is attached.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityFilesBinding(inflater.inflate(R.layout.activity_files, null, false))
    }
}

/*
 * Binds the views of the media screen's pages. FileFragmentBinding and FolderFragmentBinding
 * inflate the same layout with the same ids and differ only in the name of the property that holds
 * the options panel; both also expose it as selectionOptions. EmptyViewBinding,
 * SelectionActionsBinding and OptionsPanelBinding each wrap one included part and are reused by
 * those two. FilesActivityAsFragmentBinding inflates its own layout and wires the selection bar to
 * the options panel, so the panel and its rows are reachable from either side.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import filemanager.files.fileexplorer.R

/** The empty-list view (R.layout.layout_empty). */
class EmptyViewBinding(val root: View)

/** The selection bar under a list (R.layout.layout_selection_bar). */
class SelectionActionsBinding(val root: View) {
    val shareButton: View = root.findViewById(R.id.shareButton)
    val copyButton: View = root.findViewById(R.id.copyButton)
    val moveButton: View = root.findViewById(R.id.moveButton)
    val deleteButton: View = root.findViewById(R.id.deleteButton)
    val moreButton: View = root.findViewById(R.id.moreButton)
}

/** The options panel that the selection bar's more button opens (R.layout.layout_options_menu). */
class OptionsPanelBinding(val rootView: View) {
    val favoriteRoot: View = rootView.findViewById(R.id.favoriteRoot)
    val favoriteIcon: ImageView = rootView.findViewById(R.id.favoriteIcon)
    val favoriteTV: TextView = rootView.findViewById(R.id.favoriteTV)
    val openRoot: View = rootView.findViewById(R.id.openRoot)
    val renameRoot: View = rootView.findViewById(R.id.renameRoot)
    val propertiesRoot: View = rootView.findViewById(R.id.propertiesRoot)

    // The same panel under the names the tabs' more-button handlers use.
    val moreMenu: View get() = rootView
    val renameOption: View get() = renameRoot
    val infoOption: View get() = propertiesRoot
}

/**
 * The files tab of the media screen (R.layout.fragment_media_page). Its users name the options
 * panel border.
 */
class FileFragmentBinding private constructor(val root: View) {
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    val progressBar: View = root.findViewById(R.id.progressBarLoading)
    /**
     * Wraps noFileLayout, which carries nothing but its root view.
     */
    val noFileLayout = EmptyViewBinding(root.findViewById(R.id.noFileLayout))
    /**
     * The options panel is built once here; selectionOptions below returns this same instance.
     */
    val border = OptionsPanelBinding(root.findViewById(R.id.optionsMenu))
    val selectionOptions: OptionsPanelBinding get() = border
    val selectionBar = SelectionActionsBinding(root.findViewById(R.id.selectionBar))

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FileFragmentBinding(inflater.inflate(R.layout.fragment_media_page, parent, attach))
    }
}

/**
 * The folders tab of the media screen (R.layout.fragment_media_page). Its users name the options
 * panel backButton.
 */
class FolderFragmentBinding private constructor(val root: View) {
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    val progressBar: View = root.findViewById(R.id.progressBarLoading)
    val noFileLayout = EmptyViewBinding(root.findViewById(R.id.noFileLayout))
    /**
     * The same OptionsPanelBinding as selectionOptions; only the name differs from
     * FileFragmentBinding's border.
     */
    val backButton = OptionsPanelBinding(root.findViewById(R.id.optionsMenu))
    val selectionOptions: OptionsPanelBinding get() = backButton
    val selectionBar = SelectionActionsBinding(root.findViewById(R.id.selectionBar))

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FolderFragmentBinding(inflater.inflate(R.layout.fragment_media_page, parent, attach))
    }
}

/**
 * A media folder's files shown over the media screen's tabs
 * (R.layout.fragment_files_as_fragment). The options panel is reached as bottomBar.moreMenu and
 * as bottomMenu.menuLayout by its users: both are the same view.
 */
class FilesActivityAsFragmentBinding private constructor(val root: View) {
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    val progressView: View = root.findViewById(R.id.progressBarLoading)
    val emptyLayout = EmptyViewBinding(root.findViewById(R.id.noFileLayout))
    /**
     * Toolbar, Menu and Bar are nested wrappers, and each searches only inside its own part of the
     * layout.
     */
    val toolbar = Toolbar(root.findViewById(R.id.folderToolbar))
    val bottomMenu = Menu(root.findViewById(R.id.optionsMenu))
    /**
     * Built from bottomMenu, which must be initialized first; property initializers run in
     * declaration order, so this line must stay below it.
     */
    val bottomBar = Bar(root.findViewById(R.id.selectionBar), bottomMenu)

    /** The folder's own toolbar. */
    class Toolbar(val root: View) {
        val backButton: View = root.findViewById(R.id.back_button)
        val titleText: TextView = root.findViewById(R.id.titleTV)
        val selectedCountText: TextView = root.findViewById(R.id.selectedCountTV)
        val searchIcon: View = root.findViewById(R.id.searchIcon)
        val viewModeIcon: View = root.findViewById(R.id.icGridView)
        val moreIcon: View = root.findViewById(R.id.moreIcon)
        // Typed ImageView, unlike the other toolbar icons, so callers can change its drawable.
        val selectAllIcon: ImageView = root.findViewById(R.id.selectAllIV)
    }

    /** The options panel: favorite, open, rename and properties rows. */
    class Menu(val menuLayout: View) {
        val favoriteRoot: View = menuLayout.findViewById(R.id.favoriteRoot)
        val favoriteText: TextView = menuLayout.findViewById(R.id.favoriteTV)
        val favoriteIcon: ImageView = menuLayout.findViewById(R.id.favoriteIcon)
        val openRoot: View = menuLayout.findViewById(R.id.openRoot)
    }

    /** The selection bar, with the panel it opens and the panel's one-file rows. */
    class Bar(val root: View, menu: Menu) {
        val shareButton: View = root.findViewById(R.id.shareButton)
        val copyButton: View = root.findViewById(R.id.copyButton)
        val moveButton: View = root.findViewById(R.id.moveButton)
        val deleteButton: View = root.findViewById(R.id.deleteButton)
        val moreButton: View = root.findViewById(R.id.moreButton)
        /**
         * The same view as bottomMenu.menuLayout, so showing or hiding it through either name
         * affects one panel.
         */
        val moreMenu: View = menu.menuLayout
        /** Rename: one file only. */
        val singleFileOption: View = menu.menuLayout.findViewById(R.id.renameRoot)
        /** Favorite: it acts on the first file only. */
        val secondSingleFileOption: View = menu.favoriteRoot
        /**
         * Looked up within the panel rather than the bar, because the properties row lives in the
         * options menu.
         */
        val propertiesOption: View = menu.menuLayout.findViewById(R.id.propertiesRoot)
    }

    companion object {
        /**
         * With attach false, the returned view is the inflated layout itself; with attach true,
         * LayoutInflater returns parent, and the lookups then search parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FilesActivityAsFragmentBinding(inflater.inflate(R.layout.fragment_files_as_fragment, parent, attach))
    }
}

/*
 * Binds the search-in-a-list screen, inflated with no parent and cast to ConstraintLayout. Nested
 * classes wrap the search bar, the selection bar and the more panel, each searching only inside
 * its own view. Several parts carry a second name as a getter that returns the object already
 * held, so both names always reach the same view and no lookup is repeated.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import filemanager.files.fileexplorer.R

/**
 * The search-in-a-list screen (SearchFilesActivity; R.layout.activity_search_files) under the view
 * names that screen and its app.search2 listeners use. Some views have two names: the search bar
 * is [searchToolBar] and [searchBar], the "more" panel [moreOptions] and [menuLayout].
 */
class SearchFilesScreenBinding private constructor(val root: ConstraintLayout) {
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBarLoading)
    val layoutMusic: VideoItemBinding = VideoItemBinding.bind(root.findViewById(R.id.layout_music))
    val noFileBinding = NoFile(root.findViewById(R.id.noFileIV))
    val searchToolBar = SearchBar(root.findViewById(R.id.searchToolBar))
    val searchBar: SearchBar get() = searchToolBar
    /**
     * The lookup's type comes from OptionsBar's LinearLayout parameter, so optionsLayout must be a
     * LinearLayout in the layout; MoreMenu likewise needs moreOptions to be one.
     */
    val optionsLayout = OptionsBar(root.findViewById(R.id.optionsLayout))
    val moreOptions = MoreMenu(root.findViewById(R.id.moreOptions))
    val menuLayout: MoreMenu get() = moreOptions

    /** "No files" shown for an empty result. */
    class NoFile(val root: View)

    /** The search field with back and clear; while selecting, the count and select all. */
    class SearchBar(val root: View) {
        /**
         * Field names follow the screen's code (backIv, clearIv), while the ids follow the
         * layout's (searchBackButton, searchCloseBtn).
         */
        val backIv: ImageView = root.findViewById(R.id.searchBackButton)
        val searchET: AppCompatEditText = root.findViewById(R.id.searchET)
        val searchInput: AppCompatEditText get() = searchET
        val clearIv: ImageView = root.findViewById(R.id.searchCloseBtn)
        val selectAllIv: ImageView = root.findViewById(R.id.searchSelectAll)
        /**
         * Shows the selection count; selectedCount below is the same view.
         */
        val selectedCountTv: TextView = root.findViewById(R.id.totalTV)
        val selectedCount: TextView get() = selectedCountTv
    }

    /** The selection bar: share, copy, move, delete and more. */
    class OptionsBar(val root: LinearLayout) {
        val shareLl: View = root.findViewById(R.id.shareLl)
        val copyLl: View = root.findViewById(R.id.copyLl)
        val moveLl: View = root.findViewById(R.id.moveLl)
        val deleteLl: View = root.findViewById(R.id.deleteLl)
        val moreLayout: View = root.findViewById(R.id.moreLl)
    }

    /** The "more" panel of the selection: favourite, rename, properties (compress is not offered). */
    class MoreMenu(val menuLayout: LinearLayout) {
        val menuContainer: LinearLayout get() = menuLayout
        val container: LinearLayout get() = menuLayout
        val compressRoot: View = menuLayout.findViewById(R.id.compressRoot)
        /** The favourite row. */
        val favoriteOption: ConstraintLayout = menuLayout.findViewById(R.id.favRoot)
        val favoriteText: TextView = menuLayout.findViewById(R.id.favoriteTV)
        val favoriteIcon: ImageView = menuLayout.findViewById(R.id.imageView5)
        val renameOption: ConstraintLayout = menuLayout.findViewById(R.id.renameRoot)
        /**
         * singleItemOption is renameOption under another name: one view, one listener slot.
         */
        val singleItemOption: ConstraintLayout get() = renameOption
        val propertiesOption: ConstraintLayout = menuLayout.findViewById(R.id.propertiesRoot)

        /**
         * Runs each time a MoreMenu is built, so the compress row always starts hidden; GONE also
         * frees the row's space in the panel. Showing it again is left to callers.
         */
        init {
            compressRoot.visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = SearchFilesScreenBinding(
            inflater.inflate(R.layout.activity_search_files, null, false) as ConstraintLayout
        )
    }
}

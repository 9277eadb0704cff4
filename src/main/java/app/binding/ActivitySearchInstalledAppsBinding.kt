/*
 * Exposes the views of the installed-apps search screen, found once from the inflated root.
 * SearchToolBar and NoFile are scoped to their own sub-views, while the option rows below are
 * looked up across the whole screen.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import filemanager.files.fileexplorer.R

/** The search of InstalledAppsActivity (R.layout.activity_search_installed_apps). */
class ActivitySearchInstalledAppsBinding private constructor(val root: View) {
    /** The search bar, which shows the selection count in selection mode. */
    class SearchToolBar(val root: View) {
        /**
         * These lookups start at the search bar view, so the ids need to be unique only inside it.
         */
        val ivLeftMenu: ImageView = root.findViewById(R.id.ivLeftMenu)
        val editTextSearchBar: EditText = root.findViewById(R.id.editTextSearchBar)
        val tvCount: TextView = root.findViewById(R.id.tvCount)
        val ivSearchOrSort: ImageView = root.findViewById(R.id.ivSearchOrSort)
        val ivCross: ImageView = root.findViewById(R.id.ivCross)
    }

    /** Shown when there is no app to list. */
    class NoFile(val root: View)

    val searchToolBar = SearchToolBar(root.findViewById(R.id.searchToolBar))
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    /**
     * NoFile keeps only its root view, so showing or hiding it is all this class offers.
     */
    val noFileIV = NoFile(root.findViewById(R.id.noFileIV))
    /**
     * Typed as View, so the loading state can only be shown or hidden through it.
     */
    val progressBarLoading: View = root.findViewById(R.id.progressBarLoading)
    val optionsCL: View = root.findViewById(R.id.optionsCL)
    /**
     * shareParent, uninstallParent and propertiesParent are found from the screen root, not from
     * optionsCL, so their ids must be unique on the whole screen.
     */
    val shareParent: View = root.findViewById(R.id.shareParent)
    val uninstallParent: View = root.findViewById(R.id.uninstallParent)
    val propertiesParent: View = root.findViewById(R.id.propertiesParent)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivitySearchInstalledAppsBinding(inflater.inflate(R.layout.activity_search_installed_apps, null, false))
    }
}

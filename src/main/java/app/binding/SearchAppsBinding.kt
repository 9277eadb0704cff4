/*
 * Binds the installed-apps search screen, inflated with no parent. The toolbar and the
 * empty-result view are wrapped in nested classes that search only inside their own part of the
 * layout. The options panel is wrapped privately by AppsOptionsBinding, and only its root and
 * three rows are re-exposed as fields here.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import filemanager.files.fileexplorer.R

/** The installed apps search (R.layout.activity_search_apps). */
class SearchAppsBinding private constructor(val root: View) {
    /** The search bar, which turns into the selection bar in selection mode. */
    class Toolbar(val root: View) {
        val backButton: ImageView = root.findViewById(R.id.backButton)
        val searchEditText: EditText = root.findViewById(R.id.searchEditText)
        val closeButton: ImageView = root.findViewById(R.id.closeButton)
        val totalText: TextView = root.findViewById(R.id.totalText)
        val selectAllIcon: ImageView = root.findViewById(R.id.selectAllIcon)
    }

    /** Shown when no app matches. */
    class NoFile(val root: View)

    val toolbar = Toolbar(root.findViewById(R.id.toolbar))
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val noFile = NoFile(root.findViewById(R.id.noFile))
    val progressBarLoading: View = root.findViewById(R.id.progressBarLoading)
    /**
     * Kept private; the fields below copy its references once at construction, so they point to
     * the same views and must be declared after it.
     */
    private val options = AppsOptionsBinding(root.findViewById(R.id.optionsLayout))
    val optionsLayout: View = options.root
    val shareParent = options.shareParent
    val uninstallParent = options.uninstallParent
    val propertiesParent = options.propertiesParent

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            SearchAppsBinding(inflater.inflate(R.layout.activity_search_apps, null, false))
    }
}

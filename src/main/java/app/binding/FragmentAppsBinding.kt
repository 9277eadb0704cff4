/*
 * Finds the installed-apps tab's list, empty view, progress bar and options bar; the options bar
 * goes through AppsOptionsBinding.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import filemanager.files.fileexplorer.R

/** The installed apps tab (R.layout.fragment_apps). */
class FragmentAppsBinding private constructor(val root: View) {
    /** Shown when there is no app to list. */
    class EmptyView(val root: View)

    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val emptyView = EmptyView(root.findViewById(R.id.emptyView))
    val progressBar: View = root.findViewById(R.id.progressBar)
    /**
     * AppsOptionsBinding searches only inside optionsLayout, so these rows are not confused with
     * others on the screen.
     */
    val optionsLayout = AppsOptionsBinding(root.findViewById(R.id.optionsLayout))

    companion object {
        /**
         * The parent supplies the layout params, but the view is not attached; adding it is left
         * to the caller.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) =
            FragmentAppsBinding(inflater.inflate(R.layout.fragment_apps, parent, false))
    }
}

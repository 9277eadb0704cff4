/*
 * Wraps a top bar that is already part of an inflated layout: bind takes that view and looks up
 * the bar's icons and title inside it, inflating nothing.
 */
package app.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import filemanager.files.fileexplorer.R

/** The top bar of the installed apps screen (InstalledAppsActivity), inside R.layout.activity_installed_apps. */
class ToolbarBinding private constructor(@JvmField val root: View) {
    @JvmField val backButton: ImageView = root.findViewById(R.id.backButton)
    @JvmField val titleText: TextView = root.findViewById(R.id.titleText)
    @JvmField val selectionLayout: View = root.findViewById(R.id.selectionLayout)
    @JvmField val sortButton: ImageView = root.findViewById(R.id.sortButton)
    @JvmField val viewToggle: ImageView = root.findViewById(R.id.viewToggle)
    @JvmField val menuButton: ImageView = root.findViewById(R.id.menuButton)

    companion object {
        @JvmStatic
        fun bind(view: View) = ToolbarBinding(view)
    }
}

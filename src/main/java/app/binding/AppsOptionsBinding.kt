/*
 * Finds the three option rows inside the given options bar view; because the lookups start at that
 * view, each included copy of the bar gets its own rows.
 */
package app.binding

import android.view.View
import filemanager.files.fileexplorer.R

/** The share / uninstall / properties bar of the app lists (R.layout.layout_apps_options). */
class AppsOptionsBinding(val root: View) {
    val shareParent: View = root.findViewById(R.id.shareParent)
    val uninstallParent: View = root.findViewById(R.id.uninstallParent)
    val propertiesParent: View = root.findViewById(R.id.propertiesParent)
}

/*
 * Runs the InstalledAppsActivity toolbar action chosen by kind when its button is tapped, reading
 * and changing the activity's layout flag and selection. The list/grid choice is saved under
 * "isListView" so it carries over, and the adapter is rebuilt to match.
 */
package e4

import android.content.Intent
import android.net.Uri
import android.view.View
import app.extensions.PreferenceStore
import app.extensions.showAppDetailsDialog
import com.example.hazelfilemanager.ui.installedapps.InstalledAppsActivity
import filemanager.files.fileexplorer.R

/**
 * Buttons of InstalledAppsActivity; [kind] 0: list / grid toggle, 1: back, 2: uninstall the
 * selection, 3: properties of the first selected app.
 */
class ButtonActionListener(private val activity: InstalledAppsActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // A null flag counts as grid, so the first tap turns list view on.
                val listView = activity.isListView != true
                activity.isListView = listView
                PreferenceStore.getInstance(activity).putBoolean("isListView", listView)
                // The icon shows the layout a tap switches to.
                activity.binding.toolbar.viewToggle.setImageResource(
                    if (listView) R.drawable.ic_grid_view else R.drawable.ic_list_view
                )
                if (listView) activity.setupListAdapter() else activity.setupGridAdapter()
            }
            1 -> activity.onBackPressed()
            2 -> {
                // One system uninstall dialog per app; each removal comes back as PACKAGE_REMOVED.
                val intents = activity.selectedApps.map {
                    Intent(Intent.ACTION_DELETE, Uri.parse("package:" + it.applicationInfo.packageName))
                }
                // An empty selection starts nothing; startActivities opens the dialogs as one
                // stack with the last app's dialog on top.
                if (intents.isNotEmpty()) activity.startActivities(intents.toTypedArray())
            }
            else -> {
                // Selection mode ends whether or not an app was selected.
                activity.selectedApps.firstOrNull()?.let { showAppDetailsDialog(activity, it) }
                activity.exitSelectionMode()
            }
        }
    }
}

/*
 * Runs the InstalledAppsActivity toolbar action chosen by kind, working on the activity's
 * selectedApps and the shared AppState.installedApps list. Each of the more sheet's two buttons
 * dismisses the sheet before refreshing the list or opening SortDialog, which gets the activity as
 * both of its arguments.
 */
package e4

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.View
import app.dialogs.SortDialog
import app.extensions.AppFileHandler
import app.extensions.AppState
import com.example.hazelfilemanager.ui.installedapps.InstalledAppsActivity
import filemanager.files.fileexplorer.R

/**
 * Buttons of InstalledAppsActivity; [kind] 0: the more sheet (refresh, sort), 1: select all or
 * none, 2: share the selection, 3: sort.
 */
class ButtonClickListener(private val activity: InstalledAppsActivity, private val kind: Int) : View.OnClickListener {
    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val dialog = Dialog(activity)
                dialog.setContentView(R.layout.bottom_sheet_more)
                dialog.findViewById<View>(R.id.btnRefresh).setOnClickListener {
                    dialog.dismiss()
                    activity.loadInstalledApps()
                }
                dialog.findViewById<View>(R.id.btnSortBy).setOnClickListener {
                    dialog.dismiss()
                    SortDialog(activity, activity).show()
                }
                dialog.show()
            }
            1 -> {
                // If no list has been loaded yet, the tap does nothing.
                val apps = AppState.installedApps.value ?: return
                // Counts are compared, not contents: e.g. with 3 of 5 selected, all 5 become
                // selected and the title reads "5 selected"; with 5 of 5, selection mode ends
                // instead, as it also does for an empty list with nothing selected.
                if (activity.selectedApps.size == apps.size) {
                    activity.exitSelectionMode()
                } else {
                    apps.forEach { it.isSelected = true }
                    // Cleared first so that no app appears twice in the selection.
                    activity.selectedApps.clear()
                    activity.selectedApps.addAll(apps)
                    activity.binding.recyclerView.adapter?.notifyDataSetChanged()
                    activity.binding.toolbar.titleText.text =
                        activity.selectedApps.size.toString() + " " + activity.getString(R.string.selected)
                }
            }
            2 -> {
                AppFileHandler.shareApps(activity, activity.selectedApps)
                // Selection mode ends as soon as the share is handed off.
                activity.exitSelectionMode()
            }
            else -> SortDialog(activity, activity).show()
        }
    }
}

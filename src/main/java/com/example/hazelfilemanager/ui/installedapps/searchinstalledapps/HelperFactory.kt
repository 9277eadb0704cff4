/*
 * Wraps one Activity and hands out inner helper objects that use it to share apps, show their
 * details and uninstall them; each getter builds a new helper, and all of them act through the
 * same activity.
 */
package com.example.hazelfilemanager.ui.installedapps.searchinstalledapps

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.extensions.AppFileHandler
import app.extensions.showAppDetailsDialog
import app.model.ApplicationModel

/** The actions the installed apps search offers on its selection. */
class HelperFactory(private val activity: Activity) {
    /** Sharing and properties of apps. */
    inner class TxtAppHelper {
        /** Shares the package files of [apps]. */
        fun shareTxtApps(apps: ArrayList<ApplicationModel>) = AppFileHandler.shareApps(activity, apps)

        /**
         * Shows the details dialog for a single app.
         */
        fun showProperties(app: ApplicationModel) = showAppDetailsDialog(activity, app)
    }

    /** Uninstalling apps. */
    inner class UninstallHelper {
        /** Opens the system uninstall dialog of each of [apps], one above the other. */
        fun uninstallFiles(apps: ArrayList<ApplicationModel>) {
            // An empty selection starts nothing.
            if (apps.isEmpty()) return
            // Builds one ACTION_DELETE intent per app from a package: URI of its package name;
            // startActivities stacks them, so the last app's dialog is on top.
            activity.startActivities(apps.map {
                Intent(Intent.ACTION_DELETE, Uri.parse("package:" + it.applicationInfo.packageName))
            }.toTypedArray())
        }
    }

    fun getTxtAppHelper() = TxtAppHelper()

    fun getUninstallHelper() = UninstallHelper()
}

/*
 * Dismiss listener shared by several screens, where action decides which type target is cast to,
 * so the two must match or the cast throws ClassCastException. Codes 0 to 4 map to the search,
 * file, files-as-fragment, PDF viewer and settings screens, and any other value maps to
 * StorageActivity.
 */
package app.search2

import android.content.DialogInterface
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity
import com.example.hazelfilemanager.ui.media.file.FileFragment
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment
import com.example.hazelfilemanager.ui.pdfviewer.PDFViewerUIActivity
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import com.example.hazelfilemanager.ui.storage.StorageActivity
import app.extensions.AppState

class DialogDismissListener(
    private val target: Any,
    private val action: Int
) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {
        when (action) {
            0 -> {
                val activity = target as SearchFilesActivity
                activity.exitSelectionMode()
            }

            1 -> {
                val fragment = target as FileFragment
                fragment.onDialogDismissed()
            }

            2 -> {
                val fragment = target as FilesActivityAsFragment
                fragment.isBusy = false
                fragment.clearSelection()
            }

            3 -> {
                val activity = target as PDFViewerUIActivity
                activity.isDialogShowing = false
            }

            4 -> {
                val fragment = target as SettingsFragment
                // Resets both the fragment's held theme dialog and the app-wide dialog flag.
                fragment.themeDialog = null
                AppState.isDialogShowing = false
            }

            else -> {
                val activity = target as StorageActivity
                activity.onDialogDismissed()
            }
        }
    }
}

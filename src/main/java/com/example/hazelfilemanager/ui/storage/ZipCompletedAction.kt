/*
 * Runs when compression completes: it logs, shows a short toast, hides progress, leaves selection
 * mode and reloads the list, then inserts the compressed file into the database on a background IO
 * coroutine.
 */
package com.example.hazelfilemanager.ui.storage

import android.widget.Toast
import app.storage.InsertFileIntoDbJob
import com.example.hazelfilemanager.FileManagerApp
import filemanager.files.fileexplorer.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class ZipCompletedAction(
    private val activity: StorageActivity,
    private val file: File
) : () -> Unit {
    override fun invoke() {
        Timber.tag("ZipCompleted")
        Timber.i("Completed")

        Toast.makeText(activity.applicationContext, activity.getString(R.string.file_compressed), Toast.LENGTH_SHORT).show()


        activity.hideProgress()
        activity.setSelectionMode(false)
        activity.refreshList()
        val app = activity.applicationContext as FileManagerApp
        // This new scope is not tied to the activity's lifecycle, so the database insert is not
        // cancelled when the activity finishes.
        CoroutineScope(Dispatchers.IO).launch {
            InsertFileIntoDbJob(app, file).run()
        }
    }
}

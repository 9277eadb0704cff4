/*
 * Starts FileOperationsService with the COPY action and passes the view model's current path as
 * the destination extra.
 */
package com.example.hazelfilemanager.ui.storage

import android.content.Intent
import app.operations.FileOperation
import com.example.hazelfilemanager.services.fileoperation.FileOperationsService

suspend fun CopyServiceStarter(activity: StorageActivity) {
    val i = Intent(activity, FileOperationsService::class.java)

    i.action = FileOperation.COPY.value

    i.putExtra("destination", activity.viewModel.currentPath)

    activity.startService(i)
}

/*
 * Starts FileOperationsService with the MOVE action and passes the view model's current path as
 * the destination extra.
 */
package com.example.hazelfilemanager.ui.storage

import android.content.Intent
import app.operations.FileOperation
import com.example.hazelfilemanager.services.fileoperation.FileOperationsService

suspend fun MoveServiceStarter(activity: StorageActivity) {
    val i = Intent(activity, FileOperationsService::class.java)

    i.action = FileOperation.MOVE.value

    i.putExtra("destination", activity.viewModel.currentPath)

    activity.startService(i)
}

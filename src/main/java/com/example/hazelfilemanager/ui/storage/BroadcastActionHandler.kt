/*
 * Broadcasts an Intent whose action is the operation's value, then turns off the activity's copy
 * and move modes.
 */
package com.example.hazelfilemanager.ui.storage

import android.content.Intent
import app.operations.FileOperation

class BroadcastActionHandler(
    private val activity: StorageActivity
) : (FileOperation) -> Unit {
    override fun invoke(operation: FileOperation) {
        activity.sendBroadcast(Intent(operation.value))
        activity.isCopyMode = false
        activity.isMoveMode = false
    }
}

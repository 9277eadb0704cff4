/*
 * Names the broadcast actions; CANCEL reuses FileOperation.CANCEL's string, so a receiver
 * filtering on one also matches the other.
 */
package app.broadcast

import app.operations.FileOperation

/** Broadcasts between the file-operation service and the screens; extra "message". */
enum class BroadcastAction(val value: String) {
    SUCCESS("filemanager.files.fileexplorer.SUCCESS"),
    FAILED("filemanager.files.fileexplorer.FAILED"),
    SHOW_DIALOG("filemanager.files.fileexplorer.SHOW_DIALOG"),
    CANCEL(FileOperation.CANCEL.value)
}

package app.callbacks

import java.io.File

/** The screen behind the compress and new-folder dialogs. */
interface SelectionCallback {
    /** Compress [file] into [zipFile]. */
    fun onCompress(file: File, zipFile: File) {}

    /** Compress the screen's selection into [file] (a zip that doesn't exist yet). */
    fun compressSelection(file: File) {}

    /** Show [message] (e.g. "Folder created") and refresh the list. */
    fun showMessage(message: String) {}
}

/*
 * Declares the callbacks a file row sends its screen. The three calls that change the list take a
 * callback that receives the new list as a Result.
 */
package app.listener

import com.example.hazelfilemanager.filemanager.model.FileData

/** What a file row's taps and overflow menu ask the screen for (FileAdapter2.actionHandler). */
interface ActionHandler {
    /** The list after an action that changed it. */
    class Result(val files: List<FileData>)

    /** Install the APK at [path]. */
    fun onInstall(path: String)

    /** Open the file at [path]. */
    fun open(path: String)

    fun showProperties(item: FileData)

    fun shareSelected(item: FileData)

    /** Show [item] in the storage browser. */
    fun openAsFileManager(item: FileData)

    /** Hide or show [item]; [onDone] gets the updated list. */
    fun toggleHide(item: FileData, onDone: (Result) -> Unit)

    /**
     * Like toggleHide, reports the changed list through [onDone].
     */
    fun removeSelected(item: FileData, onDone: (Result) -> Unit)

    /**
     * Also reports the changed list through [onDone].
     */
    fun renameSelected(item: FileData, onDone: (Result) -> Unit)
}

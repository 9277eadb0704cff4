package app.listeners

import java.io.File

/**
 * The rename flow of a list screen: the screen's rename button asks for the rename
 * ([onRenameRequested], which shows the rename dialog), the dialog says when it starts ([onStart])
 * and hands back the renamed file ([onRenamed]).
 */
interface FileActionListener {
    /** The rename runs: show progress. */
    fun onStart() {}

    /** The user asked to rename [file], the item at [position] of the screen's list. */
    fun onRenameRequested(file: File, position: Int) {}

    /** The item at [position] was renamed; [newFile] is its new file. */
    fun onRenamed(newFile: File, position: Int) {}
}

/*
 * Names file operations and conflict answers, each with a string built from its constant name.
 */
package app.operations

/**
 * A file operation, and the answer to "the file exists" (SKIP, KEEP_BOTH, REPLACE). [value] is the
 * file-operation service's action and the broadcast that cancels it (CANCEL).
 */
enum class FileOperation {
    COPY, MOVE, DELETE, RENAME, COMPRESS, EXTRACT, RESTORE, RECYCLE_BIN, FOLDER, CANCEL,
    SKIP, KEEP_BOTH, REPLACE;

    /**
     * For example, COPY gives filemanager.files.fileexplorer.COPY.
     */
    val value: String get() = "filemanager.files.fileexplorer.$name"
}

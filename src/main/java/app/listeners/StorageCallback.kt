package app.listeners

/**
 * The screen behind the delete confirmation (BaseActivity.showFolderDeletedDialog): told when the
 * delete starts and how it ended.
 */
interface StorageCallback : StorageEventListener, ItemSelectionListener {
    /** The user confirmed: the delete starts now. */
    fun toggleFileOperationStart() = onDeleteStarted()
}

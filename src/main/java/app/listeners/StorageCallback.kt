package app.listeners

/**
 * The screen behind the delete confirmation (BaseActivity.showFolderDeletedDialog): told when the
 * delete starts and how it ended.
 */
interface StorageCallback : StorageEventListener, ItemSelectionListener

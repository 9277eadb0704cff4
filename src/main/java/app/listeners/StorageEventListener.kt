package app.listeners

/** Told when the delete of the selected items starts. */
interface StorageEventListener {
    /** Show the "deleting" progress. */
    fun onDeleteStarted()
}

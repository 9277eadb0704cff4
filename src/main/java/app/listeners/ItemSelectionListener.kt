package app.listeners

/** Told how an operation on the selected items (delete, copy, move...) ended. */
interface ItemSelectionListener {
    /** [message] says what happened; on [success] the screen drops the handled items. */
    fun onOperationResult(message: String?, success: Boolean)
}

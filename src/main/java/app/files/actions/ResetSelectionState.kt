package app.files.actions

/**
 * A callback that turns loading off and empties the view model's file list.
 */
class ResetSelectionState(private val state: FilesViewModel) : () -> Unit {
    override fun invoke() {
        state.loading.value = false
        state.files.value = ArrayList()
    }
}

/*
 * Clears the view model's file list and sets loading to false.
 */
package app.filefragment.callbacks

class ResetStateAction(
    private val viewModel: FileViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.isLoading.value = false
        viewModel.fileList.value = ArrayList()
    }
}

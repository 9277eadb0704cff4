/*
 * Action 0 only hides the options menu. Any other action also hides it, then launches the rename
 * flow for the first selected file along with that file's index in the view model's list.
 */
package app.files.actions

import android.view.View
import com.example.hazelfilemanager.ui.files.FilesActivity
import app.extensions.Analytics

class RenameClickListener(private val action: Int, private val activity: FilesActivity) :
    View.OnClickListener {

    override fun onClick(view: View) {

        when (action) {
            0 -> {//hide options menu
                if (activity.isOptionsMenuShown) {
                    activity.isOptionsMenuShown = false

                    activity.binding.optionsBar.optionsMenu.visibility = View.GONE
                }
            }
            else -> {//rename view Click
                if (activity.isOptionsMenuShown) {
                    activity.isOptionsMenuShown = false
                    activity.binding.optionsBar.optionsMenu.visibility = View.GONE
                }
                val selectedFile = activity.selectedFiles[0]
                // indexOf uses FileData equality and returns -1 if the file is not in the list.
                // The !! throws if the list value is null.
                val position = activity.viewModel.files.value!!.indexOf(selectedFile)
                val oldFile = selectedFile.file!!
                activity.renameLauncher.launch(oldFile, position)
                Analytics.logEvent(activity, "files_item_rename")
            }
        }
    }
}

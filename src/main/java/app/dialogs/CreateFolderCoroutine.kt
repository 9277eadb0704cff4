package app.dialogs

import filemanager.files.fileexplorer.R

/**
 * Runs on Main once the new folder is scanned: it reports the new folder through the screen, then
 * dismisses the dialog, in that order.
 */
fun onFolderCreated(dialog: CreateFolderDialog) {
    dialog.apply {
        storageActivity.showMessage(context.resources.getString(R.string.folderCreated))
        dismiss()
    }
}

package app.dialogs

import app.extensions.ToastUtils
import filemanager.files.fileexplorer.R

/** Shows the "file already exists" toast of the rename dialog (call it on the main thread). */
fun SingleFileRenameDialog.fileExistsToast() {
    ToastUtils.showToast(context, context.getString(R.string.file_already_exist))
}

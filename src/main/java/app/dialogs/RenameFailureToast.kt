/*
 * Shows a toast with the failed-rename message, using the rename dialog's context.
 */
package app.dialogs

import app.extensions.ToastUtils
import filemanager.files.fileexplorer.R

fun SingleFileRenameDialog.renameFailureToast() {
    ToastUtils.showToast(context , context.getString(R.string.failed_to_rename))
}

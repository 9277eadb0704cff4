/*
 * Gives the permission dialog's message text and its two buttons as fields, found once from a
 * layout inflated with no parent; the caller sets the message and attaches what Allow and Cancel
 * do.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import filemanager.files.fileexplorer.R

/** What a permission is needed for, with Allow and Cancel (R.layout.dialog_permission). */
class PermissionDialogBinding private constructor(val root: View) {
    val messageText: TextView = root.findViewById(R.id.permissionMessageTV)
    val allowButton: View = root.findViewById(R.id.permissionAllowBtn)
    val cancelButton: View = root.findViewById(R.id.permissionCancelBtn)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            PermissionDialogBinding(inflater.inflate(R.layout.dialog_permission, null, false))
    }
}

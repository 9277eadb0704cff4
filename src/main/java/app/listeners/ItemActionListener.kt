/*
 * Declares the permission dialog's answers as default no-op methods, so a screen overrides only
 * the ones it uses. The bridging methods at the end forward the dialog's button calls to these.
 * onPermissionResult maps each PermissionType to the step that requests it and sends every other
 * type to onPermissionAction.
 */
package app.listeners

import app.dialogs.PermissionType

/** The buttons of the permission dialog (app.dialogs.PermissionDialog), answered by its screen. */
interface ItemActionListener {
    /** The permission state may have changed (the dialog closed after a grant). */
    fun onPermissionStateChanged() {}

    /** The dialog ended with [permission] (GRANTED, CANCELLED or the type it asked for). */
    fun onPermissionAction(permission: PermissionType) {}

    /** Allow on an OPEN_SETTINGS dialog: open the app's system settings. */
    fun openAppSettings() {}

    /** Allow on a MANAGE_ALL dialog: ask for all-files access. */
    fun requestManageAllFilesAccess() {}

    fun onCancel() {}

    fun onDismiss() {}

    /** Allow on an SD_PERMISSION dialog: let the user pick the SD card root. */
    fun onSdCardPermission() {}

    /** Allow on a folder (Android/data, Android/obb) dialog: let the user pick that folder. */
    fun onFolderPermission(permission: PermissionType) {}

    // The permission dialog's buttons (SwitchClickListener kind 6) reach the listener through these.
    fun requestManageStorageAccess() = requestManageAllFilesAccess()

    /**
     * Forwards to openAppSettings, so a screen that overrides that method also handles this
     * button.
     */
    fun onStoragePermissionAllow() = openAppSettings()

    fun onDismissed() = onDismiss()

    /** The dialog's button for [type]: each type to the step that asks for it. */
    fun onPermissionResult(type: PermissionType) = when (type) {
        PermissionType.OPEN_SETTINGS -> openAppSettings()
        PermissionType.SD_PERMISSION -> onSdCardPermission()
        // The three folder types share one step, which receives the type so it knows which folder
        // to ask for.
        PermissionType.DATA_FOLDER_PERMISSION, PermissionType.OBB_FOLDER_PERMISSION,
        PermissionType.DATA_SD_FOLDER_PERMISSION -> onFolderPermission(type)
        else -> onPermissionAction(type)
    }
}

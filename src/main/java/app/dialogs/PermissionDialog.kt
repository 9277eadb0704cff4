/*
 * Picks a message for the requested permission type and shows it with Allow and Cancel buttons.
 * Allow goes through a SwitchClickListener built with this dialog. Cancel first tells the handler
 * about the refusal and then dismisses the dialog.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import app.binding.PermissionDialogBinding
import app.extensions.fitAsInsetDialog
import app.home.SwitchClickListener
import app.listeners.ItemActionListener
import filemanager.files.fileexplorer.R

/**
 * Asks for the access [permissionType] names. Allow hands the request to [handler] (all-files
 * access, the app settings, the SD card or an Android/data / obb folder); Cancel closes it.
 */
class PermissionDialog(
    context: Context,
    val permissionType: PermissionType,
    val handler: ItemActionListener
) : Dialog(context) {

    lateinit var binding: PermissionDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PermissionDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.fitAsInsetDialog(Color.WHITE)
        // Any type not matched below gets the generic storage-permission message.
        binding.messageText.setText(
            when (permissionType) {
                PermissionType.MANAGE_ALL -> R.string.permission_manage_all
                PermissionType.OPEN_SETTINGS -> R.string.permission_open_settings
                PermissionType.SD_PERMISSION -> R.string.permission_sd_card
                // Internal storage and SD card data folders share one message.
                PermissionType.DATA_FOLDER_PERMISSION, PermissionType.DATA_SD_FOLDER_PERMISSION ->
                    R.string.permission_data_folder
                PermissionType.OBB_FOLDER_PERMISSION -> R.string.permission_obb_folder
                else -> R.string.storage_permission_needed
            }
        )
        binding.allowButton.setOnClickListener(SwitchClickListener(this, 6))
        binding.cancelButton.setOnClickListener {
            // The handler is told before dismissal, so it runs while the dialog is still showing.
            handler.onCancel()
            dismiss()
        }
    }
}

package home

import android.content.DialogInterface
import android.view.KeyEvent
import app.dialogs.PermissionDialog
import com.example.hazelfilemanager.MainActivity

/** Back on the storage permission dialog leaves the app: it can't show anything without access. */
class PermissionDialogKeyListener(
    private val dialog: PermissionDialog,
    private val activity: MainActivity,
    private val kind: Int
) : DialogInterface.OnKeyListener {
    override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            dialog.dismiss()
            activity.storagePermissionDialog = null
            activity.finish()
        }
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}

/*
 * Dismiss listener that resets dialog state chosen by an integer type. Type 0 clears the owner's
 * progressDialog, and type 1 clears the audio player's isDialogOpen and refreshes its UI. Any
 * other type clears the image viewer's isDialogOpen. Types other than 0 cast the owner, so a
 * mismatch throws ClassCastException.
 */
package app.home

import android.content.DialogInterface
import com.example.hazelfilemanager.ui.audioplayer.AudioPlayerActivity
import com.example.hazelfilemanager.ui.imageviewer.ImageViewerActivity

class SwitchDismissListener(private val owner: BaseActivity, private val type: Int) : DialogInterface.OnDismissListener {

    override fun onDismiss(p0: DialogInterface?) {
        when(type) {
            0 -> {
                owner.progressDialog = null
            }
            1 -> {
                val activity = owner as AudioPlayerActivity
                val audioActivity = activity
                audioActivity.isDialogOpen = false
                // Works with SwitchClickListener type 12, which sets isDialogOpen before it shows
                // the file action dialog.
                audioActivity.updatePlayerUi()
            }
            else -> {
                val activity = owner as ImageViewerActivity
                val imageViewerActivity = activity
                imageViewerActivity.isDialogOpen = false
            }
        }
    }
}

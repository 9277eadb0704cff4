/*
 * Resets the sort dialog's open flag on the screen that showed it, choosing the flag by kind. Any
 * kind other than 3 is treated as the media screen, and target must be the matching activity,
 * since the cast throws otherwise.
 */
package app.home

import android.content.DialogInterface
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import com.example.hazelfilemanager.ui.storage.StorageActivity

/**
 * The sort dialog closed: lets its screen open it again. [kind] 3 is the storage browser, 2 the
 * media screen.
 */
class SortDismissListener(private val target: Any, private val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            3 -> (target as StorageActivity).isSortShowing = false
            else -> (target as BaseMediaActivity).isSortingEnabled = false
        }
    }
}

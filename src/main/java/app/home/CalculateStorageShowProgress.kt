package app.home

import android.view.View
import com.example.hazelfilemanager.HomeActivity

/**
 * Only makes the SD card layout visible. View changes must run on the main thread.
 */
class CalculateStorageShowProgress(private val activity: HomeActivity) {
    operator fun invoke() {
        activity.getBinding().sdCardLayout.setVisibility(View.VISIBLE)
    }
}

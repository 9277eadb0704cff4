/*
 * Handles two PDF viewer toolbar buttons. Code 0 refreshes the pages, and any other code switches
 * the activity between portrait and landscape orientation.
 */
package app.pdfviewer.listeners

import android.content.pm.ActivityInfo
import android.view.View
import com.example.hazelfilemanager.ui.pdfviewer.PDFViewerUIActivity
import app.extensions.AppState

class PdfToolbarClickListener(
    private val activity: PDFViewerUIActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.refreshPages()
            }

            else -> {
                // The shared pdfOpened flag is set before every orientation toggle.
                AppState.pdfOpened = true
                // Toggle the screen orientation
                if (activity.isPortrait) {
                    // isPortrait changes together with requestedOrientation, so the next click
                    // requests the other orientation.
                    activity.isPortrait = false
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    activity.isPortrait = true
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        }
    }
}

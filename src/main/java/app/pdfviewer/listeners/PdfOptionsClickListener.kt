/*
 * Handles two options from the PDF viewer's bottom sheet. Code 0 shows file properties for the
 * activity's current file. Any other code turns reading mode on in PreferenceStore and reloads the
 * open document.
 */
package app.pdfviewer.listeners

import android.net.Uri
import android.util.Log
import android.view.View
import com.example.hazelfilemanager.ui.pdfviewer.PDFViewerUIActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.dialogs.SingleFileProperties
import app.extensions.PreferenceStore

class PdfOptionsClickListener(
    private val sheet: BottomSheetDialog,
    private val activity: PDFViewerUIActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                sheet.dismiss()
                val pdfViewerActivity = activity
                try {
                    val fileName = activity.currentFile
                    if (fileName != null) {
                        // No dialog appears when currentFile is null, and any exception from
                        // building or showing the dialog is logged rather than thrown.
                        val dialog = SingleFileProperties(pdfViewerActivity, fileName)
                        dialog.show()
                    }
                } catch (exception: Exception) {
                    Log.e("PDFViewerActivity", "setClickListeners: ", exception)
                }
            }

            else -> {
                sheet.dismiss()
                // The preference is written whether or not a document is open; only the reload
                // depends on activity.document.
                PreferenceStore.getInstance(activity).putBoolean("PDF_READING_MODE", true)
                // Reload the open document at the current page
                if (activity.document != null) {
                    val uri = Uri.fromFile(activity.currentFile)
                    // The current page is stored on the activity before loadDocument is called,
                    // and the loading overlay and indicator are made visible while the document
                    // loads.
                    activity.currentPage = activity.binding.pdfView.getCurrentPage()
                    activity.binding.loadingOverlay.visibility = View.VISIBLE
                    activity.binding.loadingIndicator.visibility = View.VISIBLE
                    activity.loadDocument(uri)
                }
            }
        }
    }
}

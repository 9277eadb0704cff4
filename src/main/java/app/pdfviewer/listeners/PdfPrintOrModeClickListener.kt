/*
 * Handles two bottom sheet actions in the PDF viewer, and the constructor used picks the action.
 * The (activity, sheet) parameter order prints the document, and the (sheet, activity) order turns
 * reading mode off. The mode branch matches the reading mode option in PdfOptionsClickListener but
 * stores false.
 */
package app.pdfviewer.listeners

import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import android.view.View
import com.example.hazelfilemanager.ui.pdfviewer.PDFViewerUIActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.extensions.PreferenceStore
import app.extensions.ToastUtils
import filemanager.files.fileexplorer.R

class PdfPrintOrModeClickListener : View.OnClickListener {

    /**
     * Fixed at construction: 0 for printing and 1 for leaving reading mode.
     */
    private val action: Int
    private val sheet: BottomSheetDialog
    private val activity: PDFViewerUIActivity

    // Prints the document
    constructor(activity: PDFViewerUIActivity, sheet: BottomSheetDialog) {
        action = 0
        this.activity = activity
        this.sheet = sheet
    }

    // Leaves reading mode and reloads the document
    constructor(sheet: BottomSheetDialog, activity: PDFViewerUIActivity) {
        action = 1
        this.sheet = sheet
        this.activity = activity
    }

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                try {
                    if (!activity.isMalformed) {
                        // printDocument runs on AsyncTask's shared background executor, and the
                        // sheet is dismissed without waiting for printing to finish.
                        AsyncTask.execute { activity.printDocument("") }
                        sheet.dismiss()
                        return
                    }
                    // For a malformed document, a toast is shown and the sheet stays open.
                    ToastUtils.showToast(activity, activity.getString(R.string.can_not_print_a_malformed_document))
                } catch (exception: RuntimeException) {
                    // RuntimeException is caught before the general Exception clause, and neither
                    // log call passes the exception itself.
                    Log.e("PDFViewerActivity", "java.lang.RuntimeException: ")
                } catch (exception: Exception) {
                    Log.e("PDFViewerActivity", "Exception")
                }
            }

            else -> {
                sheet.dismiss()
                PreferenceStore.getInstance(activity).putBoolean("PDF_READING_MODE", false)
                if (activity.document != null) {
                    val uri = Uri.fromFile(activity.currentFile)
                    activity.currentPage = activity.binding.pdfView.getCurrentPage()
                    activity.binding.loadingOverlay.visibility = View.VISIBLE
                    activity.binding.loadingIndicator.visibility = View.VISIBLE
                    activity.loadDocument(uri)
                }
            }
        }
    }
}

/*
 * Dispatches a click by its action code, and the types of arg1 to arg3 depend on that code. Codes
 * 0 and 1 expect a BottomSheetDialog, a PDFViewerUIActivity and a File, and first dismiss the
 * sheet. Code 0 then starts the runCopy coroutine, and code 1 asks the activity's
 * fileActionListener to rename the file. Any other code expects a Context, a FileData and a
 * Dialog, and opens a properties dialog.
 */
package app.pdfviewer.listeners

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.pdfviewer.PDFViewerUIActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.dialogs.SingleFileProperties
import app.extensions.Analytics
import app.extensions.AppState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PdfBottomSheetActionListener(
    private val action: Int,
    private val arg1: Any,
    private val arg2: Any,
    private val arg3: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // The casts throw ClassCastException if the arguments do not match the types this
                // action code expects.
                val sheet = arg1 as BottomSheetDialog
                val activity = arg2 as PDFViewerUIActivity
                val file = arg3 as File

                sheet.dismiss()
                val pdfViewerActivity = activity
                // The block returned by runCopy runs on Dispatchers.IO inside the activity's
                // lifecycleScope, so it is cancelled when that scope ends.
                pdfViewerActivity.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = PDFViewerUIActivity.runCopy(pdfViewerActivity, file)
                )
            }

            1 -> {
                val sheet = arg1 as BottomSheetDialog
                val activity = arg2 as PDFViewerUIActivity
                val file = arg3 as File

                sheet.dismiss()
                // When fileActionListener is null, the click only dismisses the sheet.
                activity.fileActionListener?.onRenameRequested(file, 0)
            }

            else -> {
                val context = arg1 as Context
                val fileData = arg2 as FileData
                val itemDialog = arg3 as Dialog

                // The shared flag is set before the dialog is shown, so further clicks open no new
                // properties dialog while it stays true.
                if (!AppState.propertiesShown) {
                    AppState.propertiesShown = true
                    val dialog = SingleFileProperties(context, File(fileData.path))
                    dialog.show()
                    val callback = MainActivity.activeCallback
                    if (callback == null) {
                        Analytics.logEvent(context, "files_item_properties")
                    } else {
                        // Analytics is logged only when no active callback exists; otherwise the
                        // callback receives false instead.
                        callback.invoke(false)
                    }
                }
                // The item dialog is dismissed even when the properties dialog was skipped.
                itemDialog.dismiss()
            }
        }
    }
}

/*
 * Opens one PDF file into a PdfDocumentHandle and shows it in PdfPagesView. currentFile, document
 * and currentPage are shared by the toolbar, menu and rename paths. loadDocument always closes the
 * previous handle before opening the next. refreshPages keeps the shown page across a reload. A
 * rename swaps currentFile, so later actions use the new file. Printing streams the raw file bytes
 * to the system print service through FilePrintAdapter.
 */
package com.example.hazelfilemanager.ui.pdfviewer

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.adapter.ViewClickListener
import app.dialogs.SingleFileRenameDialog
import app.extensions.PreferenceStore
import app.extensions.ToastUtils
import app.extensions.getUniqueFile
import app.extensions.scanMediaFiles
import app.listeners.FileActionListener
import app.operations.FileOperation
import app.pdfviewer.listeners.PdfBottomSheetActionListener
import app.pdfviewer.listeners.PdfOptionsClickListener
import app.pdfviewer.listeners.PdfPrintOrModeClickListener
import app.pdfviewer.listeners.PdfToolbarClickListener
import com.example.hazelfilemanager.filemanager.model.FileData
import com.google.android.material.bottomsheet.BottomSheetDialog
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.PdfDocumentHandle
import pdf.PdfPagesView
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Shows the pages of the PDF at "clicked_index" of [pdfList]. The toolbar reloads the pages and
 * turns the screen; its menu copies, renames, prints the file, shows its properties and switches
 * reading mode (pages light on dark, saved under "PDF_READING_MODE").
 */
class PDFViewerUIActivity : AppCompatActivity() {

    /**
     * Looks up the viewer's views once, so the rest of the activity uses them as fields.
     */
    class Binding(val root: View) {
        val backButton: View = root.findViewById(R.id.pdfBackButton)
        val titleText: TextView = root.findViewById(R.id.pdfTitle)
        val refreshButton: View = root.findViewById(R.id.pdfRefreshButton)
        val rotateButton: View = root.findViewById(R.id.pdfRotateButton)
        val moreButton: View = root.findViewById(R.id.pdfMoreButton)
        val pdfView: PdfPagesView = root.findViewById(R.id.pdfView)
        val loadingOverlay: View = root.findViewById(R.id.loadingOverlay)
        val loadingIndicator: ProgressBar = root.findViewById(R.id.loadingIndicator)
    }

    lateinit var binding: Binding

    var currentFile: File? = null

    /** The reading mode (pages shown light on dark) is on. */
    val isReadingMode: Boolean get() = PreferenceStore.getInstance(this).getBoolean("PDF_READING_MODE", false)

    /** A dialog of this screen is open. */
    var isDialogShowing = false

    /** The open document, null while none could be opened. */
    var document: PdfDocumentHandle? = null

    /** The page a reload opens at. */
    var currentPage = 0

    /** The file is no readable PDF, so it can't be printed. */
    var isMalformed = false

    var isPortrait = true

    /** The rename of the open file: the menu asks for it, the rename dialog reports back. */
    var fileActionListener: FileActionListener? = object : FileActionListener {
        override fun onRenameRequested(file: File, position: Int) {
            SingleFileRenameDialog(this@PDFViewerUIActivity, file, position, FileOperation.RENAME, this).show()
        }

        override fun onRenamed(newFile: File, position: Int) {
            // Posts to the UI thread, so the title and toast update whichever thread calls
            // onRenamed.
            runOnUiThread {
                // Later refresh, print and menu actions then use the renamed file.
                currentFile = newFile
                binding.titleText.text = newFile.name
                ToastUtils.showToast(this@PDFViewerUIActivity, getString(R.string.renameSuccessfully))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Binding(LayoutInflater.from(this).inflate(R.layout.activity_pdf_viewer, null))
        setContentView(binding.root)
        // The index defaults to 0. An empty list or an out-of-range index falls back to the
        // "is_current_show" path; for example, index 5 of a two-item list gives null.
        val path = pdfList.getOrNull(intent.getIntExtra("clicked_index", 0))?.path
            ?: intent.getStringExtra("is_current_show")
        val file = path?.let { File(it) }
        currentFile = file
        // Without a path the screen closes at once; the rest of the activity relies on currentFile
        // being set.
        if (file == null) {
            finish()
            return
        }
        binding.titleText.text = file.name
        binding.backButton.setOnClickListener(ViewClickListener(this, 18))
        binding.refreshButton.setOnClickListener(PdfToolbarClickListener(this, 0))
        binding.rotateButton.setOnClickListener(PdfToolbarClickListener(this, 1))
        binding.moreButton.setOnClickListener { showOptions() }
        loadDocument(Uri.fromFile(file))
    }

    /** Opens the PDF at [uri] and shows it from [currentPage], in reading mode when it is on. */
    fun loadDocument(uri: Uri) {
        // A Uri without a path returns before anything is closed, so the open document stays.
        val file = File(uri.path ?: return)
        // Only one handle is open at a time; the old one is closed before the new one is opened.
        document?.close()
        val doc = PdfDocumentHandle(file)
        document = doc
        // A null renderer marks the file as unreadable; printing checks isMalformed.
        isMalformed = doc.renderer == null
        // The overlay is hidden before the error check, so a failed reload does not leave the
        // spinner showing.
        binding.loadingOverlay.visibility = View.GONE
        binding.loadingIndicator.visibility = View.GONE
        if (isMalformed) {
            ToastUtils.showToast(this, getString(R.string.some_thing_went_wrong))
            return
        }
        val readingMode = PreferenceStore.getInstance(this).getBoolean("PDF_READING_MODE", false)
        binding.pdfView.show(doc, currentPage, readingMode)
    }

    /** Renders the pages again, at the page shown now. */
    fun refreshPages() {
        val file = currentFile ?: return
        // Keeps the page on screen, so loadDocument reopens there; the first load uses 0.
        currentPage = binding.pdfView.getCurrentPage()
        binding.loadingOverlay.visibility = View.VISIBLE
        binding.loadingIndicator.visibility = View.VISIBLE
        loadDocument(Uri.fromFile(file))
    }

    /** Hands the open file to the system's print service; [jobName] names the job (the file's name when empty). */
    fun printDocument(jobName: String) {
        val file = currentFile ?: return
        // An empty name becomes the file's own name, so "" gives "report.pdf" for report.pdf.
        val name = jobName.ifEmpty { file.name }
        // print is called on the UI thread, so this method may be called from any thread.
        runOnUiThread {
            val printManager = getSystemService(Context.PRINT_SERVICE) as PrintManager
            printManager.print(name, FilePrintAdapter(file, name), PrintAttributes.Builder().build())
        }
    }

    /** The menu of the open file. */
    private fun showOptions() {
        val file = currentFile ?: return
        val sheet = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.sheet_pdf_options, null)
        sheet.setContentView(view)
        // Read once when the sheet opens; exactly one of the reading-on and reading-off rows is
        // visible.
        val readingMode = PreferenceStore.getInstance(this).getBoolean("PDF_READING_MODE", false)
        view.findViewById<View>(R.id.pdfCopyRow).setOnClickListener(PdfBottomSheetActionListener(0, sheet, this, file))
        view.findViewById<View>(R.id.pdfRenameRow).setOnClickListener(PdfBottomSheetActionListener(1, sheet, this, file))
        view.findViewById<View>(R.id.pdfPropertiesRow).setOnClickListener(PdfOptionsClickListener(sheet, this, 0))
        view.findViewById<View>(R.id.pdfPrintRow).setOnClickListener(PdfPrintOrModeClickListener(this, sheet))
        view.findViewById<View>(R.id.pdfReadingOnRow).apply {
            visibility = if (readingMode) View.GONE else View.VISIBLE
            setOnClickListener(PdfOptionsClickListener(sheet, this@PDFViewerUIActivity, 1))
        }
        view.findViewById<View>(R.id.pdfReadingOffRow).apply {
            visibility = if (readingMode) View.VISIBLE else View.GONE
            setOnClickListener(PdfPrintOrModeClickListener(sheet, this@PDFViewerUIActivity))
        }
        sheet.show()
    }

    override fun onDestroy() {
        // Closed before super.onDestroy and set to null, so no later call reaches a closed handle.
        document?.close()
        document = null
        super.onDestroy()
    }

    /** Hands the bytes of [file] to the print service. */
    private class FilePrintAdapter(private val file: File, private val name: String) : PrintDocumentAdapter() {
        override fun onLayout(
            oldAttributes: PrintAttributes?, newAttributes: PrintAttributes?,
            cancellationSignal: CancellationSignal?, callback: LayoutResultCallback, extras: Bundle?
        ) {
            // A cancelled layout is reported as cancelled and no document info is sent.
            if (cancellationSignal?.isCanceled == true) {
                callback.onLayoutCancelled()
                return
            }
            // true says the layout changed, so the print service asks onWrite for the content.
            callback.onLayoutFinished(
                PrintDocumentInfo.Builder(name).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true
            )
        }

        override fun onWrite(
            pages: Array<out PageRange>?, destination: ParcelFileDescriptor,
            cancellationSignal: CancellationSignal?, callback: WriteResultCallback
        ) {
            try {
                // The file is copied byte for byte; use closes both streams even when the copy
                // throws.
                FileInputStream(file).use { input ->
                    FileOutputStream(destination.fileDescriptor).use { output -> input.copyTo(output) }
                }
                // All pages are reported whatever range was asked for, because the whole file is
                // written.
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            } catch (e: Exception) {
                // Any exception while opening or copying becomes a write failure carrying its
                // message.
                callback.onWriteFailed(e.message)
            }
        }
    }

    companion object {
        @JvmField
        val pdfList = ArrayList<FileData>()

        /** The menu's copy: a copy of [file] next to it ("name(1).pdf"), then a toast. */
        @JvmStatic
        fun runCopy(activity: PDFViewerUIActivity, file: File): suspend CoroutineScope.() -> Unit = {
            val copied = try {
                // The unique name is made in the file's own folder; a file without a parent gets
                // an empty folder path.
                val target = file.getUniqueFile(file.parent ?: "")
                // copyTo does not overwrite by default and throws if the target exists, which
                // shows the failure toast.
                file.copyTo(target)
                scanMediaFiles(activity, arrayListOf(target.absolutePath)) {}
                true
            } catch (e: Exception) {
                false
            }
            withContext(Dispatchers.Main) {
                ToastUtils.showToast(
                    activity,
                    activity.getString(if (copied) R.string.copied else R.string.some_thing_went_wrong)
                )
            }
        }
    }
}

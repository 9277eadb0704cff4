package pdf

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.File

/** An open PDF: its renderer (null when the file can't be read as a PDF) and page count. */
class PdfDocumentHandle(val file: File) {
    private val descriptor: ParcelFileDescriptor? =
        try { ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY) } catch (e: Exception) { null }

    val renderer: PdfRenderer? = try { descriptor?.let { PdfRenderer(it) } } catch (e: Exception) { null }

    val pageCount: Int get() = renderer?.pageCount ?: 0

    /** Width / height of page [index], 1 / 1.4 when it can't be read. */
    fun aspectRatio(index: Int): Float = synchronized(PdfPageRenderer.LOCK) {
        try {
            renderer?.openPage(index)?.use { it.width.toFloat() / it.height } ?: (1 / 1.4f)
        } catch (e: Exception) {
            1 / 1.4f
        }
    }

    fun close() {
        synchronized(PdfPageRenderer.LOCK) {
            runCatching { renderer?.close() }
            runCatching { descriptor?.close() }
        }
    }
}

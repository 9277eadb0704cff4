/*
 * Renders a rectangle of one PDF page into a caller-supplied bitmap, under one lock shared by
 * every caller. The page is opened, drawn and closed in that order, and failures are logged or
 * dropped, never thrown.
 */
package pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.util.Log

class PdfPageRenderer(ctx: Context) {
    companion object {
        val LOCK = Any()

        fun renderPage(doc: PdfDocumentHandle, bitmap: Bitmap, pageIndex: Int, left: Int, top: Int, right: Int, bottom: Int) {
            // PdfRenderer allows only one open page at a time, so the shared lock keeps concurrent
            // calls from opening a second page before the first is closed.
            synchronized(LOCK) {
                try {
                    val rect = Rect(left, top, right, bottom)
                    val currentPage = doc.renderer?.openPage(pageIndex)
                    if (currentPage != null) {
                        // A failed render is dropped here so that the page is still closed below.
                        runCatching { currentPage.render(bitmap, rect, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY) }
                    }
                    if (currentPage != null) {
                        runCatching { currentPage.close() }
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    Log.e("RenderTest", "renderPageBitmap: " + e.message, e)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("RenderTest", "renderPageBitmap: " + e.message, e)
                } catch (e: Error) {
                    e.printStackTrace()
                    Log.e("RenderTest", "renderPageBitmap: " + e.message, e)
                }
            }
        }
    }

    init {
        Log.d("qi.c", "Starting PdfiumAndroid " + "release")
    }
}

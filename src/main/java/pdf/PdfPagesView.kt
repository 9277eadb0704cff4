package pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The pages of a PDF in a vertical list; each page is rendered at the view's width when it shows.
 * In reading mode the pages are drawn light on dark.
 */
class PdfPagesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var document: PdfDocumentHandle? = null
    private var readingMode = false

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = PageAdapter()
    }

    /** Shows [doc] from [page] on. */
    fun show(doc: PdfDocumentHandle, page: Int, readingMode: Boolean) {
        document = doc
        this.readingMode = readingMode
        setBackgroundColor(if (readingMode) Color.BLACK else Color.LTGRAY)
        adapter?.notifyDataSetChanged()
        scrollToPosition(page.coerceIn(0, maxOf(doc.pageCount - 1, 0)))
    }

    /** The page at the top of the view. */
    fun getCurrentPage(): Int =
        (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition().coerceAtLeast(0)

    private inner class PageAdapter : Adapter<ViewHolder>() {
        override fun getItemCount() = document?.pageCount ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val image = ImageView(parent.context).apply {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                adjustViewBounds = true
            }
            return object : ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val doc = document ?: return
            val width = this@PdfPagesView.width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels
            val height = (width / doc.aspectRatio(position)).toInt().coerceAtLeast(1)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.WHITE)
            PdfPageRenderer.renderPage(doc, bitmap, position, 0, 0, width, height)
            (holder.itemView as ImageView).apply {
                setImageBitmap(bitmap)
                colorFilter = if (readingMode) ColorMatrixColorFilter(INVERT) else null
            }
        }
    }

    private companion object {
        val INVERT = ColorMatrix(
            floatArrayOf(
                -1f, 0f, 0f, 0f, 255f,
                0f, -1f, 0f, 0f, 255f,
                0f, 0f, -1f, 0f, 255f,
                0f, 0f, 0f, 1f, 0f
            )
        )
    }
}

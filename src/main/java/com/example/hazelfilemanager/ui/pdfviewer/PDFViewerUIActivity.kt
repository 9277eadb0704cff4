package com.example.hazelfilemanager.ui.pdfviewer

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import app.extensions.ToastUtils
import com.example.hazelfilemanager.filemanager.model.FileData
import filemanager.files.fileexplorer.R
import java.io.File

/** Shows the pages of the PDF at "clicked_index" of [pdfList]. */
class PDFViewerUIActivity : AppCompatActivity() {
    var currentFile: File? = null

    /** A dialog of this screen is open. */
    var isDialogShowing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pages = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(pages) })
        val path = pdfList.getOrNull(intent.getIntExtra("clicked_index", 0))?.path
            ?: intent.getStringExtra("is_current_show")
        val file = path?.let { File(it) }
        currentFile = file
        if (file == null) {
            finish()
            return
        }
        title = file.name
        try {
            PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
                val width = resources.displayMetrics.widthPixels
                for (i in 0 until renderer.pageCount) {
                    renderer.openPage(i).use { page ->
                        val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                        bitmap.eraseColor(Color.WHITE)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        pages.addView(ImageView(this).apply { setImageBitmap(bitmap) })
                    }
                }
            }
        } catch (e: Exception) {
            ToastUtils.showToast(this, getString(R.string.some_thing_went_wrong))
            finish()
        }
    }

    companion object {
        @JvmField
        val pdfList = ArrayList<FileData>()
    }
}

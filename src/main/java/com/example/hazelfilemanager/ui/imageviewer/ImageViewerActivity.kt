package com.example.hazelfilemanager.ui.imageviewer

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.example.hazelfilemanager.filemanager.model.FileData
import java.io.File

/** Shows the image at "clicked_index" of [imageList]. */
class ImageViewerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val imageView = ImageView(this)
        setContentView(imageView)
        val item = imageList.getOrNull(intent.getIntExtra("clicked_index", 0))
        val path = item?.path ?: intent.getStringExtra("is_current_show")
        if (path == null) {
            finish()
            return
        }
        title = File(path).name
        Glide.with(this).load(path).into(imageView)
    }

    companion object {
        @JvmField
        val imageList = ArrayList<FileData>()
    }
}

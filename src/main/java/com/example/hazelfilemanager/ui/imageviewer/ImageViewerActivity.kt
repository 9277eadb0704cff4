/*
 * Shows a list of images in a ViewPager. The list is copied from the static imageList at creation
 * or, when that is empty, built from the single path in the is_current_show extra.
 * ImageViewerPagerAdapter renders the pages, and a page-change listener keeps the title and
 * counter in step with the visible page.
 */
package com.example.hazelfilemanager.ui.imageviewer

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.home.BaseActivity
import androidx.viewpager.widget.ViewPager
import app.viewer.ImageViewerPagerAdapter
import com.example.hazelfilemanager.filemanager.model.FileData
import filemanager.files.fileexplorer.R
import java.io.File

/**
 * Shows [imageList] full screen from "clicked_index": one zoomable image per page, swiped
 * sideways. A tap on the image shows or hides the bar with the name and "n / count".
 */
class ImageViewerActivity : BaseActivity() {
    private lateinit var pager: ViewPager
    private lateinit var topBar: View
    private lateinit var titleText: TextView
    private lateinit var counterText: TextView
    private lateinit var images: List<FileData>

    /** The views that full-screen mode hides (the bar with the name and counter). */
    class Binding(val controlsGroup: View)

    /**
     * Set in onCreate; nothing may read it before then.
     */
    lateinit var binding: Binding

    /** Flipped by the full-screen toggle (ClickHandler kind 10). */
    var isFullscreen = false

    /** A dialog of this screen is open. */
    var isDialogOpen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_viewer)
        pager = findViewById(R.id.imagePager)
        topBar = findViewById(R.id.imageTopBar)
        titleText = findViewById(R.id.imageTitle)
        counterText = findViewById(R.id.imageCounter)
        binding = Binding(findViewById(R.id.controlsGroup))

        // Opened on one file from outside the app: that file alone.
        images = if (imageList.isNotEmpty()) ArrayList(imageList)
        else intent.getStringExtra("is_current_show")?.let { path ->
            listOf(FileData(name = File(path).name, path = path))
        } ?: emptyList()
        // This also guards the coerceIn below: with no images the upper bound would be -1, below
        // the lower bound, and coerceIn would throw.
        if (images.isEmpty()) {
            finish()
            return
        }
        pager.adapter = ImageViewerPagerAdapter(this, images, pager)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showTitle(position)
        })
        // An out-of-range index is clamped: clicked_index 7 with 5 images gives 4, and a missing
        // extra gives 0.
        val start = intent.getIntExtra("clicked_index", 0).coerceIn(0, images.size - 1)
        pager.currentItem = start
        // Shows the start page's name and counter without waiting for a page change.
        showTitle(start)
    }

    private fun showTitle(position: Int) {
        titleText.text = images[position].name
        // The counter is one-based: position 2 of 5 images reads "3 / 5".
        counterText.text = "${position + 1} / ${images.size}"
    }

    /** Shows or hides the bar over the image at [position]. */
    fun toggleBars(position: Int) {
        showTitle(position)
        // Flips between VISIBLE and GONE; a bar in any other state becomes VISIBLE.
        topBar.visibility = if (topBar.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * Static and shared: callers fill it before starting this screen, and onCreate copies it,
         * so later edits do not change a viewer that is already open.
         */
        @JvmField
        val imageList = ArrayList<FileData>()
    }
}

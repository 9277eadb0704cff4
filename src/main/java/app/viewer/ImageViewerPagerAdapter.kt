/*
 * Adapts the image list to a ViewPager through ImagePagerAdapter. It keeps the host activity and
 * the pager so its pages' listeners can reach them.
 */
package app.viewer

import androidx.viewpager.widget.ViewPager
import app.binding.ImageViewerBinding
import app.imageviewer.ImagePagerAdapter
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.imageviewer.ImageViewerActivity

/**
 * The pages of the full-screen image viewer: one zoomable image of [list] per page of [viewPager].
 * A tap on an image goes to [host], which shows or hides its bars.
 */
class ImageViewerPagerAdapter(
    val host: ImageViewerActivity,
    val list: List<FileData>,
    val viewPager: ViewPager
) : ImagePagerAdapter<ImageViewerPagerAdapter.ImagePageHolder>() {

    /**
     * There is one page per file, so an empty list shows no pages.
     */
    override fun getCount() = list.size

    /**
     * Wraps one page's binding, with rootLayout as the page view.
     */
    inner class ImagePageHolder(val binding: ImageViewerBinding) : PageHolder(binding.rootLayout)
}

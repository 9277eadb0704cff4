/*
 * Passes a page tap to the viewer activity through the adapter's host, together with the page
 * index.
 */
package app.viewer

import android.view.View

/** A tap on the image of page [position]: the viewer shows or hides its bars. */
class ImageClickListener(private val fragment: ImageViewerPagerAdapter, private val position: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.host.toggleBars(position)
    }
}

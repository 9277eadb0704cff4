/*
 * Acts as a Glide RequestListener for one viewer page and uses only the load outcome, setting
 * captionTV's visibility from it.
 */
package app.viewer

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Shows the page's error text when its image can't be loaded, and hides it once it is. */
class ImageLoadListener(private val holder: ImageViewerPagerAdapter.ImagePageHolder) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
    ): Boolean {
        holder.binding.captionTV.visibility = View.VISIBLE
        // Returning false lets Glide go on to update its target as usual, so its own error
        // handling still applies.
        return false
    }

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        holder.binding.captionTV.visibility = View.GONE
        // This also returns false, so Glide still puts the image into its target.
        return false
    }
}

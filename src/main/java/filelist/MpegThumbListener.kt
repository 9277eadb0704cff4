/*
 * Switches a queue row's views when the load of the fixed MPEG icon ends; AudioQueueAdapter passes
 * in its holder on each bind.
 */
package filelist

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * A queue row of an MPEG file, shown with the fixed video icon (no frame, so no play badge); if
 * even that fails, the row falls back to the generic icon.
 */
class MpegThumbListener(private val holder: AudioQueueAdapter.ViewHolder) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        holder.binding.imageViewBG.visibility = View.GONE
        holder.binding.itemIV.visibility = View.VISIBLE
        // Returning false lets Glide still update the target as usual.
        return false
    }

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        holder.binding.videoPlaySmall.visibility = View.GONE
        // Keeps the badge hidden, matching the reset done at bind time.
        return false
    }
}

/*
 * A pager adapter for an image viewer that reuses page views. Destroyed pages are queued, and
 * instantiateItem takes a page from that queue before it inflates a new one. Each page loads its
 * file with Glide: from a document Uri when the path falls under scoped storage, and from the
 * plain path otherwise. It also gets a click listener, and the gesture view is linked to the
 * fragment's ViewPager for scrolling. activeViews maps each attached position to its holder until
 * destroyItem removes it.
 */
package app.imageviewer

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import app.binding.ImageViewerBinding
import app.extensions.getDocumentUri
import app.extensions.isScopedStoragePath
import androidx.viewbinding.ViewBindings
import app.viewer.ImageClickListener
import app.viewer.ImageLoadListener
import app.viewer.ImageViewerPagerAdapter
import com.alexvasilkov.gestures.views.GestureImageView
import com.bumptech.glide.Glide
import com.example.hazelfilemanager.filemanager.model.FileData
import filemanager.files.fileexplorer.R
import java.util.LinkedList

/**
 * Usable only as ImageViewerPagerAdapter. instantiateItem and createViewHolder cast this to it and
 * holders to ImagePageHolder, throwing ClassCastException otherwise.
 */
@Suppress("UNCHECKED_CAST")
abstract class ImagePagerAdapter<VH : ImagePagerAdapter.PageHolder> : PagerAdapter() {

    /**
     * This is a FIFO of detached holders. poll returns null when it is empty, which makes
     * instantiateItem inflate a new holder.
     */
    val recycledViews = LinkedList<VH>()
    val activeViews = SparseArray<VH>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val holder = recycledViews.poll() ?: createViewHolder(container)

        activeViews.put(position, holder)
        container.addView(holder.view, null)

        val fragment = (this as ImageViewerPagerAdapter)
        val pageHolder = holder as ImageViewerPagerAdapter.ImagePageHolder
        val fileList = fragment.list
        // Each list element must be FileData, or this cast throws ClassCastException.
        val model = fileList.get(position) as FileData

        val source: Any? = if (isScopedStoragePath(model.path)) {
            pageHolder.binding.root.context.getDocumentUri(model.path)
        } else {
            model.path
        }

        val binding = pageHolder.binding
        val request = Glide.with(binding.imageView.context)
            .load(source)
            .listener(ImageLoadListener(pageHolder))

        request.into(binding.imageView)

        binding.imageView.setOnClickListener(
            ImageClickListener(fragment, position)
        )

        val controller = binding.imageView.controller
        val viewPager = fragment.viewPager
        // This runs on every instantiation, so recycled holders are linked to the current
        // viewPager as well.
        controller.enableScrollInViewPager(viewPager)
        return holder
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean =
        (obj as VH).view === view

    /**
     * POSITION_NONE makes the ViewPager treat every page as changed after notifyDataSetChanged.
     * All pages are then destroyed, which sends them to recycledViews, and instantiated again.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    private fun createViewHolder(container: ViewGroup): VH {
        val fragment = this as ImageViewerPagerAdapter
        val inflater = LayoutInflater.from(container.context)
        val itemView = inflater.inflate(R.layout.item_image_viewer, container, false)
        // id reported in the error when a required child view is missing
        var missingId = R.id.iv_image
        val imageView = ViewBindings.findChildViewById(itemView, R.id.iv_image) as GestureImageView?
        if (imageView != null) {
            missingId = R.id.tv_error
            val errorView = ViewBindings.findChildViewById(itemView, R.id.tv_error) as AppCompatTextView?
            if (errorView != null) {
                val binding = ImageViewerBinding(itemView as ConstraintLayout, imageView, errorView)
                val settings = imageView.controller.settings
                // The gesture view's zoom range is set to 1.0 through 1.8.
                settings.maxZoom = 1.8f
                settings.minZoom = 1.0f
                val controller = imageView.controller
                val viewPager = fragment.viewPager
                controller.enableScrollInViewPager(viewPager)
                return fragment.ImagePageHolder(binding) as VH
            }
        }
        // missingId is the first required child that was not found, and it is reported by resource
        // name.
        val resourceName = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The detached holder keeps its view and binding and is queued for the next instantiateItem.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val holder = obj as VH
        activeViews.remove(position)
        container.removeView(holder.view)
        recycledViews.offer(holder)
    }

    open class PageHolder(root: ConstraintLayout) {
        val view: View = root
    }
}

/*
 * Holds the root, a gesture image view and a caption of an image viewer layout; it has no inflate
 * or bind, so callers build it from views they already found.
 */
package app.binding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alexvasilkov.gestures.views.GestureImageView;

public final class ImageViewerBinding {
    public final GestureImageView imageView;
    public final AppCompatTextView captionTV;
    public final ConstraintLayout rootLayout;

    public ImageViewerBinding(ConstraintLayout rootLayout, GestureImageView imageView,
            AppCompatTextView captionTV) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.captionTV = captionTV;
    }

    public ConstraintLayout getRoot() { return rootLayout; }
}

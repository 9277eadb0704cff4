/*
 * Binds a small media item layout from an already inflated root: a thumbnail, a name, play and
 * cancel icons and a border view. bind checks five ids in a nested chain and either builds the
 * binding or throws, naming the first missing id. FileDetailBinding, MainNavBinding and
 * TabsBinding call it for their included R.id.layout_music view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBindings;
import filemanager.files.fileexplorer.R;

public final class VideoItemBinding {
    public final ImageView imageViewThumb;
    public final View border;
    public final TextView nameTV;
    public final ConstraintLayout rootView;
    public final ImageView imageViewCancel;
    public final ImageView imageViewPlay;

    // The trailing int is accepted but not used.
    public VideoItemBinding(ConstraintLayout rootView, View border,
            ImageView imageViewCancel, ImageView imageViewPlay, ImageView imageViewThumb,
            TextView nameTV, int type) {
        // Stored as given; imageViewThumb accepts any ImageView, while bind requires a
        // ShapeableImageView under its id.
        this.rootView = rootView;
        this.border = border;
        this.imageViewCancel = imageViewCancel;
        this.imageViewPlay = imageViewPlay;
        this.imageViewThumb = imageViewThumb;
        this.nameTV = nameTV;
    }

    /**
     * rootView must be a ConstraintLayout; the cast happens only after all five lookups succeed.
     */
    public static VideoItemBinding bind(View rootView) {
        // i names the id under check, so the message at the end reports the first one missing.
        int i = R.id.border;
        View border = ViewBindings.findChildViewById(rootView, R.id.border);
        if (border != null) {
            i = R.id.imageViewCancel;
            ImageView imageViewCancel = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageViewCancel);
            if (imageViewCancel != null) {
                i = R.id.imageViewPlay;
                ImageView imageViewPlay = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageViewPlay);
                if (imageViewPlay != null) {
                    i = R.id.imageViewThumb;
                    ShapeableImageView imageViewThumb = (ShapeableImageView) ViewBindings.findChildViewById(rootView, R.id.imageViewThumb);
                    if (imageViewThumb != null) {
                        i = R.id.tv_name;
                        TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_name);
                        if (tvName != null) {
                            return new VideoItemBinding((ConstraintLayout) rootView, border, imageViewCancel, imageViewPlay, imageViewThumb, tvName, 1);
                        }
                    }
                }
            }
        }
        // Example: a root without R.id.tv_name passes four checks and throws with a message ending
        // in id/tv_name.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public final ConstraintLayout getRoot() {
        return rootView;
    }
}

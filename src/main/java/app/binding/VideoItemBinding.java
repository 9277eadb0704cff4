package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import util.ViewFinder;
import filemanager.files.fileexplorer.R;

/**
 * Binding for a video item layout with a thumbnail, play and cancel icons, a border and a name.
 */
public final class VideoItemBinding {
    public final View imageViewThumb;
    /**
     * border, imageViewCancel and imageViewPlay are stored as Object, so using them as views needs
     * a cast back. bind passes ImageView for the two icons and a plain View for the border.
     */
    public final Object border;
    public final View nameTV;
    public final ConstraintLayout rootView;
    public final Object imageViewCancel;
    public final Object imageViewPlay;

    // The trailing int is accepted but not used.
    public VideoItemBinding(ConstraintLayout rootView, Object border,
            Object imageViewCancel, Object imageViewPlay, View imageViewThumb,
            View nameTV, int type) {
        this.rootView = rootView;
        this.border = border;
        this.imageViewCancel = imageViewCancel;
        this.imageViewPlay = imageViewPlay;
        this.imageViewThumb = imageViewThumb;
        this.nameTV = nameTV;
    }

    /**
     * Needs all five children. The first one missing raises NullPointerException naming its id.
     * rootView must be a ConstraintLayout, or the cast throws ClassCastException.
     */
    public static VideoItemBinding bind(View rootView) {
        int i = R.id.border;
        View border = ViewFinder.find(R.id.border, rootView);
        if (border != null) {
            i = R.id.imageViewCancel;
            ImageView imageViewCancel = (ImageView) ViewFinder.find(R.id.imageViewCancel, rootView);
            if (imageViewCancel != null) {
                i = R.id.imageViewPlay;
                ImageView imageViewPlay = (ImageView) ViewFinder.find(R.id.imageViewPlay, rootView);
                if (imageViewPlay != null) {
                    i = R.id.imageViewThumb;
                    ShapeableImageView imageViewThumb = (ShapeableImageView) ViewFinder.find(R.id.imageViewThumb, rootView);
                    if (imageViewThumb != null) {
                        // The name view is found by R.id.tv_name but stored as nameTV.
                        i = R.id.tv_name;
                        TextView tvName = (TextView) ViewFinder.find(R.id.tv_name, rootView);
                        if (tvName != null) {
                            return new VideoItemBinding((ConstraintLayout) rootView, border, imageViewCancel, imageViewPlay, imageViewThumb, tvName, 1);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public final ConstraintLayout getRoot() {
        return rootView;
    }
}

/*
 * Inflates one row of R.layout.item_grid_view and collects its required children into final
 * fields. inflate checks eight ids one by one in a nested chain and builds the binding only when
 * every lookup succeeded. Otherwise it throws, naming the first id that failed. The getters then
 * expose the fields under the layout-id names.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import filemanager.files.fileexplorer.R;

public final class GridItemBinding {
    public final TextView titleTV;
    public final CheckBox checkBox;
    public final AppCompatImageView bottomImage;
    public final ConstraintLayout innerRoot;
    public final AppCompatImageView iconImage;
    public final ConstraintLayout rootView;
    public final TextView durationTV;
    public final AppCompatImageView photoImage;

    /**
     * Parameters are stored as passed, without checks; innerRoot is the view inflate found under
     * R.id.rootCL.
     */
    public GridItemBinding(ConstraintLayout rootView, CheckBox checkBox,
            TextView titleTV, TextView durationTV, AppCompatImageView iconImage,
            AppCompatImageView photoImage, ConstraintLayout innerRoot,
            AppCompatImageView bottomImage) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.titleTV = titleTV;
        this.durationTV = durationTV;
        this.iconImage = iconImage;
        this.photoImage = photoImage;
        this.innerRoot = innerRoot;
        this.bottomImage = bottomImage;
    }

    // The layout-id names of the views, as the adapters read them.
    public ConstraintLayout getRoot() { return rootView; }
    public TextView getGridViewText() { return titleTV; }
    public TextView getGridViewTextDuration() { return durationTV; }
    public AppCompatImageView getImageViewIcon() { return iconImage; }
    public AppCompatImageView getImageViewPhoto() { return photoImage; }
    public AppCompatImageView getVideoViewerBottom() { return bottomImage; }
    /**
     * Returns innerRoot, which holds the R.id.rootCL view, not the R.id.inner_layout one.
     */
    public ConstraintLayout getRootCL() { return innerRoot; }

    /**
     * The parent only supplies LayoutParams for the row's root; attachToRoot is false, so the row
     * is returned unattached and the caller adds it.
     */
    public static GridItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.item_grid_view, parent, false);
        // i always holds the id being looked up, so after any null check fails it names the
        // culprit for the error at the end.
        int i = R.id.appCompatCheckBox;
        // The cast runs before the null check, so a view of the wrong class under this id throws
        // ClassCastException rather than the missing-view error.
        CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(inflate, R.id.appCompatCheckBox);
        if (checkBox != null) {
            i = R.id.gridViewText;
            TextView titleTV = (TextView) ViewBindings.findChildViewById(inflate, R.id.gridViewText);
            if (titleTV != null) {
                i = R.id.gridViewTextDuration;
                TextView durationTV = (TextView) ViewBindings.findChildViewById(inflate, R.id.gridViewTextDuration);
                if (durationTV != null) {
                    i = R.id.imageViewIcon;
                    AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.imageViewIcon);
                    if (iconImage != null) {
                        i = R.id.imageViewPhoto;
                        AppCompatImageView photoImage = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.imageViewPhoto);
                        if (photoImage != null) {
                            i = R.id.inner_layout;
                            ConstraintLayout innerLayout = (ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.inner_layout);
                            if (innerLayout != null) {
                                i = R.id.rootCL;
                                ConstraintLayout rootCL = (ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.rootCL);
                                if (rootCL != null) {
                                    i = R.id.videoViewerBottom;
                                    AppCompatImageView bottomImage = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.videoViewerBottom);
                                    if (bottomImage != null) {
                                        // Reached only when all eight lookups returned non-null;
                                        // the root cast fails with ClassCastException if the
                                        // layout's root is not a ConstraintLayout.
                                        return new GridItemBinding((ConstraintLayout) inflate, checkBox, titleTV, durationTV, iconImage, photoImage, rootCL, bottomImage);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if only R.id.imageViewPhoto is absent, the chain stops at that check with i set
        // to it. The message then ends in id/imageViewPhoto, in the package:type/entry form that
        // getResourceName returns.
        String missingId = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

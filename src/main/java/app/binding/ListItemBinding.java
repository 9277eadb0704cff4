/*
 * Inflates one row of R.layout.item_list_view and holds its checkbox, icons, texts and containers
 * in final fields. inflate walks a nested chain of ten required lookups, each guarded by a null
 * check, and builds the binding only when every one succeeds. Otherwise it throws a
 * NullPointerException naming the first missing id. Beyond the public fields it offers only
 * getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBindings;
import filemanager.files.fileexplorer.R;

public final class ListItemBinding {
    /**
     * After inflate, this and contentRoot are the same view, the inflated root.
     */
    public final ConstraintLayout rootView;
    public final RelativeLayout itemRoot;
    public final ImageView moreIcon;
    public final TextView totalItemsOrSizeTV;
    public final ShapeableImageView itemIcon;
    public final ShapeableImageView itemImage;
    public final RelativeLayout imageBackground;
    public final ConstraintLayout contentRoot;
    public final CheckBox checkBox;
    public final TextView searchNameTV;
    public final TextView dateTV;

    /**
     * Arguments are stored as given. Two ShapeableImageView, two RelativeLayout and three TextView
     * parameters share types, so a swapped pair still compiles and only shows up on screen.
     */
    public ListItemBinding(ConstraintLayout rootView, CheckBox checkBox, ImageView moreIcon,
            RelativeLayout imageBackground, TextView dateTV, ShapeableImageView itemIcon,
            ShapeableImageView itemImage, RelativeLayout itemRoot, TextView searchNameTV,
            ConstraintLayout contentRoot, TextView totalItemsOrSizeTV) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.moreIcon = moreIcon;
        this.imageBackground = imageBackground;
        this.dateTV = dateTV;
        this.itemIcon = itemIcon;
        this.itemImage = itemImage;
        this.itemRoot = itemRoot;
        this.searchNameTV = searchNameTV;
        this.contentRoot = contentRoot;
        this.totalItemsOrSizeTV = totalItemsOrSizeTV;
    }

    public ConstraintLayout getRoot() { return rootView; }

    public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The parent gives the row's root its LayoutParams; attachToRoot false leaves attaching to
        // the caller.
        View inflate = inflater.inflate(R.layout.item_list_view, parent, false);
        // i tracks the id under lookup, so when a check fails it still holds that id for the
        // message at the end.
        int i = R.id.appCompatCheckBox;
        CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(inflate, R.id.appCompatCheckBox);
        if (checkBox != null) {
            i = R.id.ic_more;
            ImageView moreIcon = (ImageView) ViewBindings.findChildViewById(inflate, R.id.ic_more);
            if (moreIcon != null) {
                i = R.id.imageViewBG;
                RelativeLayout imageBackground = (RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.imageViewBG);
                if (imageBackground != null) {
                    i = R.id.itemDateTV;
                    TextView dateTV = (TextView) ViewBindings.findChildViewById(inflate, R.id.itemDateTV);
                    if (dateTV != null) {
                        i = R.id.itemIV;
                        // itemIV and itemIVImage must both be ShapeableImageView; a plain
                        // ImageView under either id fails the cast with ClassCastException before
                        // the null check.
                        ShapeableImageView itemIcon = (ShapeableImageView) ViewBindings.findChildViewById(inflate, R.id.itemIV);
                        if (itemIcon != null) {
                            i = R.id.itemIVImage;
                            ShapeableImageView itemImage = (ShapeableImageView) ViewBindings.findChildViewById(inflate, R.id.itemIVImage);
                            if (itemImage != null) {
                                i = R.id.itemIVRoot;
                                RelativeLayout itemRoot = (RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.itemIVRoot);
                                if (itemRoot != null) {
                                    i = R.id.itemSearchNameTV;
                                    TextView searchNameTV = (TextView) ViewBindings.findChildViewById(inflate, R.id.itemSearchNameTV);
                                    if (searchNameTV != null) {
                                        i = R.id.relativeLayout;
                                        // R.id.relativeLayout must be present as a RelativeLayout,
                                        // or inflate throws like for any other id in the chain.
                                        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.relativeLayout);
                                        if (relativeLayout != null) {
                                            // The root cast sits before the last lookup, so a root
                                            // that is not a ConstraintLayout throws
                                            // ClassCastException even when totalItemsOrSizeTV is
                                            // missing.
                                            ConstraintLayout root = (ConstraintLayout) inflate;
                                            i = R.id.totalItemsOrSizeTV;
                                            TextView totalItemsOrSizeTV = (TextView) ViewBindings.findChildViewById(inflate, R.id.totalItemsOrSizeTV);
                                            if (totalItemsOrSizeTV != null) {
                                                // Reached only after all ten lookups succeeded; root
                                                // fills both rootView and contentRoot.
                                                return new ListItemBinding(root, checkBox, moreIcon, imageBackground, dateTV, itemIcon, itemImage, itemRoot, searchNameTV, root, totalItemsOrSizeTV);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with R.id.itemDateTV absent, i equals that id here and the message ends in
        // id/itemDateTV; the lookups after it are never run.
        String missingId = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

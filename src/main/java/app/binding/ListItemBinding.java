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

import util.ViewFinder;
import filemanager.files.fileexplorer.R;

/**
 * Binding for one list row, built by inflate from R.layout.item_list_view. When built through
 * inflate, rootView and contentRoot are the same object.
 */
public final class ListItemBinding {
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

    /**
     * Inflates with attachToRoot false, so the caller adds the row. It then finds each required
     * child in a fixed order. The first null ends the chain and raises NullPointerException naming
     * that view's id.
     */
    public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.item_list_view, parent, false);
        int i = R.id.appCompatCheckBox;
        CheckBox checkBox = (CheckBox) ViewFinder.find(R.id.appCompatCheckBox, inflate);
        if (checkBox != null) {
            i = R.id.ic_more;
            ImageView moreIcon = (ImageView) ViewFinder.find(R.id.ic_more, inflate);
            if (moreIcon != null) {
                i = R.id.imageViewBG;
                RelativeLayout imageBackground = (RelativeLayout) ViewFinder.find(R.id.imageViewBG, inflate);
                if (imageBackground != null) {
                    i = R.id.itemDateTV;
                    TextView dateTV = (TextView) ViewFinder.find(R.id.itemDateTV, inflate);
                    if (dateTV != null) {
                        // itemIV goes to itemIcon and itemIVImage to itemImage. Both are
                        // ShapeableImageView, so swapping them compiles unnoticed.
                        i = R.id.itemIV;
                        ShapeableImageView itemIcon = (ShapeableImageView) ViewFinder.find(R.id.itemIV, inflate);
                        if (itemIcon != null) {
                            i = R.id.itemIVImage;
                            ShapeableImageView itemImage = (ShapeableImageView) ViewFinder.find(R.id.itemIVImage, inflate);
                            if (itemImage != null) {
                                i = R.id.itemIVRoot;
                                RelativeLayout itemRoot = (RelativeLayout) ViewFinder.find(R.id.itemIVRoot, inflate);
                                if (itemRoot != null) {
                                    i = R.id.itemSearchNameTV;
                                    TextView searchNameTV = (TextView) ViewFinder.find(R.id.itemSearchNameTV, inflate);
                                    if (searchNameTV != null) {
                                        // R.id.relativeLayout is only required to exist and no
                                        // field keeps it.
                                        i = R.id.relativeLayout;
                                        RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.find(R.id.relativeLayout, inflate);
                                        if (relativeLayout != null) {
                                            // This cast comes before the last lookup. A root that
                                            // is not a ConstraintLayout throws ClassCastException
                                            // even when totalItemsOrSizeTV is missing.
                                            ConstraintLayout root = (ConstraintLayout) inflate;
                                            i = R.id.totalItemsOrSizeTV;
                                            TextView totalItemsOrSizeTV = (TextView) ViewFinder.find(R.id.totalItemsOrSizeTV, inflate);
                                            if (totalItemsOrSizeTV != null) {
                                                // root is passed twice, so rootView and contentRoot
                                                // point at one view, and a change made through
                                                // either shows on both.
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
        String missingId = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Holds the views of a file detail screen. It has no bind or inflate method, so the caller must
 * find and pass every view. No argument is checked, so a null passed in stays null in its field.
 * The four thumbnail slots each pair an image with a caption, from thumbnailOne with
 * thumbnailOneTV through thumbnailFour with thumbnailFourTV.
 */
public final class FileDetailBinding {
    public final TextView bottomTV;
    public final RelativeLayout pathRoot;
    public final ShapeableImageView thumbnailOne;
    public final ImageView moveIcon;
    public final TextView subtitleTV;
    public final RelativeLayout typeRoot;
    public final TextView countTV;
    public final ImageView shareIcon;
    public final TextView dateTV;
    public final ShapeableImageView thumbnailThree;
    public final TextView titleTV;
    public final RelativeLayout permissionRoot;
    public final ShapeableImageView thumbnailFour;
    public final TextView footerTV;
    public final ConstraintLayout sizeRoot;
    public final TextView nameTV;
    public final ImageView infoIcon;
    public final RelativeLayout ownerRoot;
    public final ImageView deleteIcon;
    public final TextView durationTV;
    public final ConstraintLayout headerRoot;
    public final ImageView copyIcon;
    public final TextView infoTV;
    public final ProgressBar progressBar;
    public final TextView headerTV;
    public final CardView previewCard;
    public final RelativeLayout previewRoot;
    public final TextView thumbnailFourTV;
    public final TextView sizeTV;
    public final LinearLayout actionsRoot;
    public final TextView thumbnailTwoTV;
    public final View divider;
    public final ConstraintLayout dateRoot;
    public final TextView previewTV;
    public final TextView thumbnailOneTV;
    public final ShapeableImageView thumbnailTwo;
    public final ConstraintLayout footerRoot;
    /**
     * videoItem is a nested binding, not a view, so its own views are reached through it.
     */
    public final VideoItemBinding videoItem;
    public final ConstraintLayout bottomRoot;
    public final TextView thumbnailThreeTV;
    public final ConstraintLayout contentRoot;
    public final ConstraintLayout infoRoot;
    public final TextView sizeValueTV;

    // The root view is accepted but not kept.
    public FileDetailBinding(ConstraintLayout rootView, ConstraintLayout contentRoot,
            TextView nameTV, ConstraintLayout infoRoot, TextView infoTV,
            ImageView infoIcon, ConstraintLayout sizeRoot, TextView sizeTV,
            ConstraintLayout dateRoot, TextView dateTV, RelativeLayout pathRoot,
            RelativeLayout typeRoot, RelativeLayout ownerRoot,
            RelativeLayout permissionRoot, ConstraintLayout bottomRoot,
            TextView bottomTV, ImageView shareIcon, ImageView deleteIcon,
            ImageView copyIcon, ImageView moveIcon,
            ShapeableImageView thumbnailOne, TextView thumbnailOneTV,
            ShapeableImageView thumbnailTwo, TextView thumbnailTwoTV,
            ShapeableImageView thumbnailThree, TextView thumbnailThreeTV,
            ShapeableImageView thumbnailFour, TextView thumbnailFourTV,
            RelativeLayout previewRoot, TextView previewTV, CardView previewCard,
            VideoItemBinding videoItem, LinearLayout actionsRoot,
            ConstraintLayout headerRoot, TextView headerTV,
            ProgressBar progressBar, TextView titleTV, TextView subtitleTV,
            TextView durationTV, TextView countTV, TextView sizeValueTV,
            ConstraintLayout footerRoot, TextView footerTV, View divider) {
        // Parameter order differs from field declaration order. Many parameters share a type, such
        // as TextView, RelativeLayout and ShapeableImageView, so a swapped pair still compiles and
        // binds the wrong view.
        this.contentRoot = contentRoot;
        this.nameTV = nameTV;
        this.infoRoot = infoRoot;
        this.infoTV = infoTV;
        this.infoIcon = infoIcon;
        this.sizeRoot = sizeRoot;
        this.sizeTV = sizeTV;
        this.dateRoot = dateRoot;
        this.dateTV = dateTV;
        this.pathRoot = pathRoot;
        this.typeRoot = typeRoot;
        this.ownerRoot = ownerRoot;
        this.permissionRoot = permissionRoot;
        this.bottomRoot = bottomRoot;
        this.bottomTV = bottomTV;
        this.shareIcon = shareIcon;
        this.deleteIcon = deleteIcon;
        this.copyIcon = copyIcon;
        this.moveIcon = moveIcon;
        this.thumbnailOne = thumbnailOne;
        this.thumbnailOneTV = thumbnailOneTV;
        this.thumbnailTwo = thumbnailTwo;
        this.thumbnailTwoTV = thumbnailTwoTV;
        this.thumbnailThree = thumbnailThree;
        this.thumbnailThreeTV = thumbnailThreeTV;
        this.thumbnailFour = thumbnailFour;
        this.thumbnailFourTV = thumbnailFourTV;
        this.previewRoot = previewRoot;
        this.previewTV = previewTV;
        this.previewCard = previewCard;
        this.videoItem = videoItem;
        this.actionsRoot = actionsRoot;
        this.headerRoot = headerRoot;
        this.headerTV = headerTV;
        this.progressBar = progressBar;
        this.titleTV = titleTV;
        this.subtitleTV = subtitleTV;
        this.durationTV = durationTV;
        this.countTV = countTV;
        this.sizeValueTV = sizeValueTV;
        this.footerRoot = footerRoot;
        this.footerTV = footerTV;
        this.divider = divider;
    }
}

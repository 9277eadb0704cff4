/*
 * Wraps the views of R.layout.file_detail in final fields so callers reach them without repeated
 * lookups. inflate builds the layout with no parent and hands its root to bind, which runs one
 * findViewById per id and passes the results positionally into the constructor. That argument
 * order is the only place an id is tied to a field, and field names often differ from their ids.
 * The alias getters at the end read the same fields back under the id names. Views are found once,
 * so views added to the tree later are not reflected here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import filemanager.files.fileexplorer.R;

/**
 * Holds the views of the storage analysis screen (MitaRa); inflate / bind look them up by id. No
 * argument is checked, so a null passed in stays null in its field.
 * The four thumbnail slots each pair an image with a caption, from thumbnailOne with
 * thumbnailOneTV through thumbnailFour with thumbnailFourTV.
 */
public final class FileDetailBinding {
    /**
     * Private and set from bind's root argument; getRoot is the only way to reach it, apart from
     * the public child fields.
     */
    private final ConstraintLayout rootView;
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
    /**
     * Filled from R.id.backButton, not an info id, and read back through getBackButton; look here
     * when changing the back button.
     */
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
     * The only nested binding. bind builds it with VideoItemBinding.bind on the R.id.layout_music
     * view, which throws NullPointerException naming the first of its five required children that
     * is absent. The plain lookups here just leave null instead.
     */
    public final VideoItemBinding videoItem;
    public final ConstraintLayout bottomRoot;
    public final TextView thumbnailThreeTV;
    public final ConstraintLayout contentRoot;
    public final ConstraintLayout infoRoot;
    public final TextView sizeValueTV;

    // The root view is kept for getRoot().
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
        // Each parameter is stored in the field of the same name; since the fields are final, the
        // set of views is fixed once the constructor returns and is never refreshed.
        this.rootView = rootView;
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

    /** The screen's root view (R.layout.file_detail). */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FileDetailBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout detached, so the caller must
        // attach getRoot() itself, and the root's layout_ attributes get no LayoutParams until it
        // has a parent.
        return bind(inflater.inflate(R.layout.file_detail, null, false));
    }

    /** Looks each view up by its id in the storage analysis layout. */
    public static FileDetailBinding bind(View root) {
        // The argument order must match the constructor parameter by parameter, and many
        // parameters share a type, so a swap still compiles. Trace: the 2nd argument,
        // R.id.appsAnalyser, lands in contentRoot and the 6th, R.id.backButton, in infoIcon.
        // findViewById infers each target type from its parameter, so a view of another class
        // throws ClassCastException here. The cast of root fails the same way if the layout's root
        // is not a ConstraintLayout, while an absent id simply yields null.
        return new FileDetailBinding((ConstraintLayout) root,
                root.findViewById(R.id.appsAnalyser), root.findViewById(R.id.nameTV),
                root.findViewById(R.id.archivesAnalyser), root.findViewById(R.id.infoTV),
                root.findViewById(R.id.backButton), root.findViewById(R.id.documentsAnalyser),
                root.findViewById(R.id.sizeTV), root.findViewById(R.id.downloadsAnalyser),
                root.findViewById(R.id.dateTV), root.findViewById(R.id.gridRoot1),
                root.findViewById(R.id.gridRoot2), root.findViewById(R.id.gridRoot3),
                root.findViewById(R.id.gridRoot4), root.findViewById(R.id.imageAnalyser),
                root.findViewById(R.id.bottomTV), root.findViewById(R.id.imageViewIcon1),
                root.findViewById(R.id.imageViewIcon2), root.findViewById(R.id.imageViewIcon3),
                root.findViewById(R.id.imageViewIcon4),
                root.findViewById(R.id.largeFile1), root.findViewById(R.id.largeFile1TV),
                root.findViewById(R.id.largeFile2), root.findViewById(R.id.largeFile2TV),
                root.findViewById(R.id.largeFile3), root.findViewById(R.id.largeFile3TV),
                root.findViewById(R.id.largeFile4), root.findViewById(R.id.largeFile4TV),
                root.findViewById(R.id.largeFile4TVRoot), root.findViewById(R.id.largeFileTV),
                root.findViewById(R.id.lastGridView),
                VideoItemBinding.bind(root.findViewById(R.id.layout_music)),
                root.findViewById(R.id.mainGridLargeFiles), root.findViewById(R.id.musicAnalyser),
                root.findViewById(R.id.headerTV), root.findViewById(R.id.progressBar),
                root.findViewById(R.id.titleTV), root.findViewById(R.id.subtitleTV),
                root.findViewById(R.id.remainingLargeFilesTV), root.findViewById(R.id.countTV),
                root.findViewById(R.id.sizeValueTV), root.findViewById(R.id.videoAnalyser),
                root.findViewById(R.id.footerTV), root.findViewById(R.id.divider));
    }

    // The screen reaches these views under their layout names.
    public ImageView getBackButton() { return infoIcon; }
    /**
     * Worked example of the aliasing: getAppsAnalyser() returns contentRoot, which bind filled
     * from R.id.appsAnalyser as the second argument; these getters add no state and no lookup.
     */
    public ConstraintLayout getAppsAnalyser() { return contentRoot; }
    public ConstraintLayout getArchivesAnalyser() { return infoRoot; }
    public ConstraintLayout getDocumentsAnalyser() { return sizeRoot; }
    public ConstraintLayout getDownloadsAnalyser() { return dateRoot; }
    public ConstraintLayout getImageAnalyser() { return bottomRoot; }
    public ConstraintLayout getMusicAnalyser() { return headerRoot; }
    public ConstraintLayout getVideoAnalyser() { return footerRoot; }
    /**
     * The four gridRoot ids map in order to pathRoot, typeRoot, ownerRoot and permissionRoot, so
     * gridRoot3 is ownerRoot.
     */
    public RelativeLayout getGridRoot1() { return pathRoot; }
    public RelativeLayout getGridRoot2() { return typeRoot; }
    public RelativeLayout getGridRoot3() { return ownerRoot; }
    public RelativeLayout getGridRoot4() { return permissionRoot; }
    /**
     * imageViewIcon1 to imageViewIcon4 map to shareIcon, deleteIcon, copyIcon and moveIcon, in
     * that order.
     */
    public ImageView getImageViewIcon1() { return shareIcon; }
    public ImageView getImageViewIcon2() { return deleteIcon; }
    public ImageView getImageViewIcon3() { return copyIcon; }
    public ImageView getImageViewIcon4() { return moveIcon; }
    /**
     * largeFileN and largeFileNTV are the numbered image and caption slots, thumbnailOne with
     * thumbnailOneTV and so on.
     */
    public ShapeableImageView getLargeFile1() { return thumbnailOne; }
    public ShapeableImageView getLargeFile2() { return thumbnailTwo; }
    public ShapeableImageView getLargeFile3() { return thumbnailThree; }
    public ShapeableImageView getLargeFile4() { return thumbnailFour; }
    public TextView getLargeFile1TV() { return thumbnailOneTV; }
    public TextView getLargeFile2TV() { return thumbnailTwoTV; }
    public TextView getLargeFile3TV() { return thumbnailThreeTV; }
    public TextView getLargeFile4TV() { return thumbnailFourTV; }
    /**
     * Despite the TV in the id, this returns the RelativeLayout previewRoot, the 29th bind
     * argument.
     */
    public RelativeLayout getLargeFile4TVRoot() { return previewRoot; }
    public TextView getLargeFileTV() { return previewTV; }
    /**
     * lastGridView is the CardView previewCard.
     */
    public CardView getLastGridView() { return previewCard; }
    /**
     * Returns the nested binding rather than a view; call getRoot() on it for its root view.
     */
    public VideoItemBinding getLayoutMusic() { return videoItem; }
    public LinearLayout getMainGridLargeFiles() { return actionsRoot; }
    /**
     * Returns durationTV, filled from R.id.remainingLargeFilesTV as the 39th argument. Fields
     * whose names equal their ids, such as nameTV or countTV, have no alias and are read directly.
     */
    public TextView getRemainingLargeFilesTV() { return durationTV; }
}

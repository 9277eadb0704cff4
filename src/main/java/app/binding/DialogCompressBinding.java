/*
 * Binds two different layouts. bind() looks up six children of a ConstraintLayout with back, grid,
 * more, search and select-all icons and a title. inflate() inflates dialog_compress and looks up
 * six children of its CardView root. Both walk their ids in a fixed order and record the current
 * id before each lookup, so the exception names the first child not found. Three constructors
 * store views in the same six View fields with different meanings. Only the card constructor sets
 * editText and headingText, and the RecyclerView constructor never assigns root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import filemanager.files.fileexplorer.R;
import androidx.viewbinding.ViewBindings;

public final class DialogCompressBinding {
    /**
     * What this field holds depends on the constructor: the back ImageView after bind(), the root
     * CardView after inflate(), or an ImageView in the list constructor.
     */
    public final View backButton;

    public final View gridViewIcon;

    public final View moreIcon;

    public final View searchIcon;

    public final View selectAllIcon;

    public final TextView titleText;

    /** dialog_compress form: the card, the name field and the title (root is the layout in bind()). */
    public View root;

    /**
     * Only the card constructor sets this, so it is null after bind().
     */
    public AppCompatEditText editText;

    public TextView headingText;

    public DialogCompressBinding( ConstraintLayout layout, ImageView backButton, ImageView gridViewIcon, ImageView moreIcon, ImageView searchIcon, ImageView selectAllIcon, TextView titleText) {
        this.backButton = backButton;
        this.gridViewIcon = gridViewIcon;
        this.moreIcon = moreIcon;
        this.searchIcon = searchIcon;
        this.selectAllIcon = selectAllIcon;
        this.titleText = titleText;
        this.root = layout;
    }

    /**
     * rootView must be a ConstraintLayout. The cast happens only after all six children are found,
     * so a wrong root type fails with a ClassCastException, not the missing-view error.
     */
    public static DialogCompressBinding bind( View rootView) {
        // viewId starts at the first id, so if the first lookup fails the message names
        // back_button.
        int viewId = R.id.back_button;
        ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, R.id.back_button);
        if (backButton != null) {
            viewId = R.id.icGridView;
            ImageView gridViewIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icGridView);
            if (gridViewIcon != null) {
                viewId = R.id.moreIcon;
                ImageView moreIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.moreIcon);
                if (moreIcon != null) {
                    viewId = R.id.searchIcon;
                    ImageView searchIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.searchIcon);
                    if (searchIcon != null) {
                        viewId = R.id.selectAllIV;
                        ImageView selectAll = (ImageView) ViewBindings.findChildViewById(rootView, R.id.selectAllIV);
                        if (selectAll != null) {
                            viewId = R.id.titleTV;
                            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleTV);
                            if (titleText != null) {
                                return new DialogCompressBinding((ConstraintLayout) rootView, backButton, gridViewIcon, moreIcon, searchIcon, selectAll, titleText);
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null, and viewId holds that lookup's id. For example,
        // if back_button and icGridView are found but moreIcon is not, viewId is R.id.moreIcon and
        // the message ends with its full resource name.
        String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static DialogCompressBinding inflate( LayoutInflater inflater) {
        // Inflating with a null parent and attachToRoot false returns the detached dialog root,
        // and the caller places it. Root layout params from the XML are not applied without a
        // parent.
        View dialogView = inflater.inflate(R.layout.dialog_compress, null, false);
        int id = R.id.cancelTVBtn;
        AppCompatButton cancelTVBtn = (AppCompatButton) ViewBindings.findChildViewById(dialogView, R.id.cancelTVBtn);
        if (cancelTVBtn != null) {
            id = R.id.cl_edt;
            ConstraintLayout clEdt = (ConstraintLayout) ViewBindings.findChildViewById(dialogView, R.id.cl_edt);
            if (clEdt != null) {
                // The name field found here is stored twice by the card constructor, as searchIcon
                // and as editText.
                id = R.id.fileOperationET;
                AppCompatEditText fileOperationET = (AppCompatEditText) ViewBindings.findChildViewById(dialogView, R.id.fileOperationET);
                if (fileOperationET != null) {
                    id = R.id.okTVBtn;
                    AppCompatButton okTVBtn = (AppCompatButton) ViewBindings.findChildViewById(dialogView, R.id.okTVBtn);
                    if (okTVBtn != null) {
                        id = R.id.operationTitle;
                        TextView operationTitle = (TextView) ViewBindings.findChildViewById(dialogView, R.id.operationTitle);
                        if (operationTitle != null) {
                            id = R.id.searchCloseBtn;
                            AppCompatImageView searchCloseBtn = (AppCompatImageView) ViewBindings.findChildViewById(dialogView, R.id.searchCloseBtn);
                            if (searchCloseBtn != null) {
                                // The dialog root is cast to CardView and goes into both
                                // backButton and root.
                                return new DialogCompressBinding((CardView) dialogView, cancelTVBtn, clEdt, fileOperationET, okTVBtn, operationTitle, searchCloseBtn);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = dialogView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * List constructor: the outer layout is not stored, and root stays null. The inner layout goes
     * to gridViewIcon, the RecyclerView to moreIcon and the second text view to selectAllIcon.
     */
    public DialogCompressBinding( ConstraintLayout layout, ImageView imageView, ConstraintLayout innerLayout, RecyclerView recyclerView, ImageView secondImageView, TextView textView,
                                  TextView secondTextView) {
        this.backButton = imageView;
        this.gridViewIcon = innerLayout;
        this.moreIcon = recyclerView;
        this.searchIcon = secondImageView;
        this.titleText = textView;
        this.selectAllIcon = secondTextView;
    }

    /**
     * Card constructor: cancel goes to gridViewIcon, ok to moreIcon and close to selectAllIcon.
     * The card, edit text and title are each stored in two fields, and the layout argument is not
     * kept.
     */
    public DialogCompressBinding( CardView card, AppCompatButton cancelButton, ConstraintLayout layout, AppCompatEditText editText, AppCompatButton okButton,
                                  TextView titleView, AppCompatImageView closeButton) {
        this.backButton = card;
        this.gridViewIcon = cancelButton;
        this.searchIcon = editText;
        this.moreIcon = okButton;
        this.titleText = titleView;
        this.selectAllIcon = closeButton;
        this.root = card;
        this.editText = editText;
        this.headingText = titleView;
    }
}

/*
 * Binds the search toolbar. bind() needs a back ImageView, a close ImageView, the searchET edit
 * text, a select-all ImageView and a total TextView under a ConstraintLayout root. Two other
 * constructors put nested bindings, a progress bar and a RecyclerView, or a dialog card with
 * buttons, into the same fields. So each field's runtime type depends on the constructor, and
 * getRoot() returns whatever layout that constructor stored.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import filemanager.files.fileexplorer.R;
import androidx.viewbinding.ViewBindings;

public final class SearchToolbarBinding {
    public final ConstraintLayout rootView;

    /**
     * backButton, closeButton and searchET are typed Object so they can hold either views or
     * nested binding objects.
     */
    public final Object backButton;

    public final Object closeButton;

    public final Object searchET;

    public final View selectAllIcon;

    public final View totalText;

    public SearchToolbarBinding( ConstraintLayout rootView, View backButton, View closeButton, View searchET, ImageView selectAllIcon, TextView totalText, int i) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.searchET = searchET;
        this.selectAllIcon = selectAllIcon;
        this.totalText = totalText;
    }

    /**
     * rootView must be a ConstraintLayout. The cast happens only after all five children are
     * found.
     */
    public static SearchToolbarBinding bind( View rootView) {
        // id starts at searchBackButton and follows each lookup, so the error names the first
        // child not found.
        int id = R.id.searchBackButton;
        ImageView searchBackButton = (ImageView) ViewBindings.findChildViewById(rootView, R.id.searchBackButton);
        if (searchBackButton != null) {
            id = R.id.searchCloseBtn;
            ImageView searchCloseBtn = (ImageView) ViewBindings.findChildViewById(rootView, R.id.searchCloseBtn);
            if (searchCloseBtn != null) {
                id = R.id.searchET;
                AppCompatEditText searchET = (AppCompatEditText) ViewBindings.findChildViewById(rootView, R.id.searchET);
                if (searchET != null) {
                    id = R.id.searchSelectAll;
                    ImageView searchSelectAll = (ImageView) ViewBindings.findChildViewById(rootView, R.id.searchSelectAll);
                    if (searchSelectAll != null) {
                        id = R.id.totalTV;
                        TextView totalTV = (TextView) ViewBindings.findChildViewById(rootView, R.id.totalTV);
                        if (totalTV != null) {
                            return new SearchToolbarBinding((ConstraintLayout) rootView, searchBackButton, searchCloseBtn, searchET, searchSelectAll, totalTV, 3);
                        }
                    }
                }
            }
        }
        // Example: if the back and close buttons are found but searchET is not, the message names
        // searchET.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Nested-binding constructor: the options-menu binding goes to backButton, the empty-view
     * binding to closeButton, the options bar to searchET, the progress bar to totalText and the
     * RecyclerView to selectAllIcon.
     */
    public SearchToolbarBinding( ConstraintLayout rootView, OptionsMenuBinding moreOptions, NoFileBinding noFileBinding, OptionsMenuBinding2 optionsLayout, ProgressBar progressBar, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.backButton = moreOptions;
        this.closeButton = noFileBinding;
        this.searchET = optionsLayout;
        this.totalText = progressBar;
        this.selectAllIcon = recyclerView;
    }

    /**
     * Card constructor: rootView is the inner ConstraintLayout, not the card. The card goes to
     * backButton, cancel to closeButton, ok to searchET, the title to totalText and the message to
     * selectAllIcon.
     */
    public SearchToolbarBinding( CardView card, AppCompatButton cancelButton, ConstraintLayout layout, TextView titleView, AppCompatButton okButton, TextView messageView) {
        this.backButton = card;
        this.closeButton = cancelButton;
        this.rootView = layout;
        this.totalText = titleView;
        this.searchET = okButton;
        this.selectAllIcon = messageView;
    }

    /**
     * Returns the ConstraintLayout the chosen constructor stored. After the card constructor that
     * is the inner layout.
     */
    public ConstraintLayout getRoot() { return rootView; }
}

/*
 * Gives one set of fields to two different option panel layouts. bind checks the twelve ids of a
 * LinearLayout panel in a nested chain and passes the found rows, texts and icons to the first
 * constructor, throwing on the first missing id. The second constructor takes a CardView panel of
 * buttons, radio buttons and radio groups and stores them in the same fields. Fields are typed
 * View, ViewGroup or TextView so both layouts fit. A caller must not cast a field to one layout's
 * class without knowing which path built it.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import filemanager.files.fileexplorer.R;

public final class OptionsMenuBinding {
    /**
     * Holds a LinearLayout after bind and a CardView after the card constructor.
     */
    public final ViewGroup rootView;
    public final View copyIcon;
    public final ConstraintLayout compressRoot;
    public final ViewGroup renameRoot;
    /**
     * Holds a TextView after bind; the card constructor stores an AppCompatButton here, which is a
     * TextView subclass.
     */
    public final TextView favoriteTV;
    public final View shareIcon;
    public final View propertiesRoot;
    public final View favoriteRoot;
    public final View renameIcon;
    public final View favoriteIcon;
    public final View propertiesTV;
    // Only set by the card layout constructor.
    public View extraView;

    /**
     * imageView4 to imageView7 become favoriteIcon, shareIcon, copyIcon and renameIcon, in that
     * order; extraView keeps its default null.
     */
    public OptionsMenuBinding(LinearLayout rootView, ConstraintLayout compressRoot,
            ConstraintLayout favRoot, TextView favoriteTV,
            ImageView imageView4, ImageView imageView5, ImageView imageView6,
            ImageView imageView7, ConstraintLayout propertiesRoot,
            TextView propertiesTV, ConstraintLayout renameRoot) {
        this.rootView = rootView;
        this.compressRoot = compressRoot;
        this.favoriteRoot = favRoot;
        this.favoriteTV = favoriteTV;
        this.favoriteIcon = imageView4;
        this.shareIcon = imageView5;
        this.copyIcon = imageView6;
        this.renameIcon = imageView7;
        this.propertiesRoot = propertiesRoot;
        this.propertiesTV = propertiesTV;
        this.renameRoot = renameRoot;
    }

    /**
     * The root must be a LinearLayout; the cast runs only after all twelve lookups succeed, so a
     * missing child is reported before a wrong root type.
     */
    public static OptionsMenuBinding bind(View rootView) {
        // i follows the id being checked, so the message at the end names the first lookup that
        // came back null.
        int i = R.id.compressRoot;
        ConstraintLayout compressRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.compressRoot);
        if (compressRoot != null) {
            i = R.id.compressTV;
            // compressTV must be present like every other id here; bind fails without it.
            TextView compressTV = (TextView) ViewBindings.findChildViewById(rootView, R.id.compressTV);
            if (compressTV != null) {
                i = R.id.favRoot;
                ConstraintLayout favRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.favRoot);
                if (favRoot != null) {
                    i = R.id.favoriteTV;
                    TextView favoriteTV = (TextView) ViewBindings.findChildViewById(rootView, R.id.favoriteTV);
                    if (favoriteTV != null) {
                        i = R.id.imageView4;
                        ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView4);
                        if (imageView4 != null) {
                            i = R.id.imageView5;
                            ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView5);
                            if (imageView5 != null) {
                                i = R.id.imageView6;
                                ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView6);
                                if (imageView6 != null) {
                                    i = R.id.imageView7;
                                    ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView7);
                                    if (imageView7 != null) {
                                        i = R.id.propertiesRoot;
                                        ConstraintLayout propertiesRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.propertiesRoot);
                                        if (propertiesRoot != null) {
                                            i = R.id.propertiesTV;
                                            TextView propertiesTV = (TextView) ViewBindings.findChildViewById(rootView, R.id.propertiesTV);
                                            if (propertiesTV != null) {
                                                i = R.id.renameRoot;
                                                ConstraintLayout renameRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.renameRoot);
                                                if (renameRoot != null) {
                                                    i = R.id.renameTV;
                                                    TextView renameTV = (TextView) ViewBindings.findChildViewById(rootView, R.id.renameTV);
                                                    if (renameTV != null) {
                                                        return new OptionsMenuBinding((LinearLayout) rootView, compressRoot, favRoot, favoriteTV, imageView4, imageView5, imageView6, imageView7, propertiesRoot, propertiesTV, renameRoot);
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
            }
        }
        // Example: a panel lacking R.id.imageView6 passes the first six checks, stops with i set
        // to that id, and throws with a message ending in id/imageView6.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Maps the card panel onto the shared fields. The two buttons become favoriteRoot and
     * favoriteTV. The five radio buttons become favoriteIcon, shareIcon, copyIcon, renameIcon and
     * propertiesRoot. The two radio groups become propertiesTV and renameRoot.
     */
    public OptionsMenuBinding(CardView cardView, AppCompatButton appCompatButton, ConstraintLayout constraintLayout, RadioButton radioButton, RadioButton radioButton2, AppCompatButton appCompatButton2, RadioButton radioButton3, RadioButton radioButton4, RadioGroup radioGroup, RadioGroup radioGroup2, RadioButton radioButton5, View view) {
        rootView = cardView;
        favoriteRoot = appCompatButton;
        compressRoot = constraintLayout;
        favoriteIcon = radioButton;
        shareIcon = radioButton2;
        favoriteTV = appCompatButton2;
        copyIcon = radioButton3;
        renameIcon = radioButton4;
        propertiesTV = radioGroup;
        renameRoot = radioGroup2;
        propertiesRoot = radioButton5;
        extraView = view;
    }

    // The names the search screen gives the panel and its rows.
    public ViewGroup getMenuLayout() { return rootView; }
    /**
     * Returns a ConstraintLayout after bind and a RadioGroup after the card constructor.
     */
    public ViewGroup getRenameOption() { return renameRoot; }
    /**
     * Returns a ConstraintLayout row after bind and the fifth radio button after the card
     * constructor.
     */
    public View getPropertiesOption() { return propertiesRoot; }
    /** The favourite row. */
    public View getHideOption() { return favoriteRoot; }
}

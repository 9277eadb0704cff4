/*
 * Binds the single-file properties dialog. inflate() inflates dialog_singlefile_properties and
 * checks nineteen children of its CardView root in a fixed order. It keeps seventeen of them and
 * builds the binding from them. textView2 and textView5 must exist but are not stored. The second
 * constructor fills the same fields from a different layout, with a banner, several constraint
 * layouts, image views, a ViewPager and a gesture image view. So the runtime type of most fields
 * depends on which constructor ran.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.zipoapps.ads.PhShimmerBannerAdView;

import filemanager.files.fileexplorer.R;
import androidx.viewbinding.ViewBindings;

public final class FilePropertiesBinding {
    /**
     * Typed ViewGroup so it can hold either the CardView from inflate() or the ConstraintLayout
     * from the second constructor.
     */
    public final ViewGroup rootView;

    /**
     * Most fields are typed View because the second constructor stores non-text views in them.
     * Code using an inflate() result must cast to TextView or AppCompatButton before setting text.
     */
    public final View cancelButton;

    /**
     * fileContainsText and textView9 keep TextView types because both constructors give them text
     * views.
     */
    public final TextView fileContainsText;

    public final View fileDateText;

    public final View fileNameText;

    public final View filePathText;

    public final View filePermissionsText;

    public final View fileSizeText;

    public final View hiddenText;

    public final View okButton;

    public final View resolutionText;

    public final View textView10;

    public final View textView3;

    public final View textView4;

    public final View textView6;

    public final View textView7;

    public final View textView8;

    public final TextView textView9;

    /**
     * Each argument goes to the field of the same name. textView2 and textView5 have no parameter.
     */
    public FilePropertiesBinding( CardView rootView, AppCompatButton cancelButton, TextView fileContainsText, TextView fileDateText, TextView fileNameText,
                                  TextView filePathText, TextView filePermissionsText, TextView fileSizeText, TextView hiddenText, AppCompatButton okButton,
                                  TextView resolutionText, TextView textView10, TextView textView3, TextView textView4, TextView textView6,
                                  TextView textView7, TextView textView8, TextView textView9) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.fileContainsText = fileContainsText;
        this.fileDateText = fileDateText;
        this.fileNameText = fileNameText;
        this.filePathText = filePathText;
        this.filePermissionsText = filePermissionsText;
        this.fileSizeText = fileSizeText;
        this.hiddenText = hiddenText;
        this.okButton = okButton;
        this.resolutionText = resolutionText;
        this.textView10 = textView10;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
    }

    public static FilePropertiesBinding inflate( LayoutInflater inflater) {
        // Inflated without a parent, so the caller places the returned CardView, usually as dialog
        // content.
        View dialogView = inflater.inflate(R.layout.dialog_singlefile_properties, null, false);
        // id is updated before every lookup so the failure message can name exactly the first view
        // that was not found.
        int id = R.id.cancelTVBtn;
        AppCompatButton cancelTVBtn = (AppCompatButton) ViewBindings.findChildViewById(dialogView, R.id.cancelTVBtn);
        if (cancelTVBtn != null) {
            id = R.id.fileContainsTV;
            TextView fileContainsTV = (TextView) ViewBindings.findChildViewById(dialogView, R.id.fileContainsTV);
            if (fileContainsTV != null) {
                id = R.id.fileDateTV;
                TextView fileDateTV = (TextView) ViewBindings.findChildViewById(dialogView, R.id.fileDateTV);
                if (fileDateTV != null) {
                    id = R.id.fileName;
                    TextView fileName = (TextView) ViewBindings.findChildViewById(dialogView, R.id.fileName);
                    if (fileName != null) {
                        id = R.id.filePathTV;
                        TextView filePathTV = (TextView) ViewBindings.findChildViewById(dialogView, R.id.filePathTV);
                        if (filePathTV != null) {
                            id = R.id.filePermissionsTV;
                            TextView filePermissionsTV = (TextView) ViewBindings.findChildViewById(dialogView, R.id.filePermissionsTV);
                            if (filePermissionsTV != null) {
                                id = R.id.fileSizeTV;
                                TextView fileSizeTV = (TextView) ViewBindings.findChildViewById(dialogView, R.id.fileSizeTV);
                                if (fileSizeTV != null) {
                                    id = R.id.hiddenTV;
                                    TextView hiddenTV = (TextView) ViewBindings.findChildViewById(dialogView, R.id.hiddenTV);
                                    if (hiddenTV != null) {
                                        id = R.id.okTVBtn;
                                        AppCompatButton okTVBtn = (AppCompatButton) ViewBindings.findChildViewById(dialogView, R.id.okTVBtn);
                                        if (okTVBtn != null) {
                                            id = R.id.resolutionTV;
                                            TextView resolutionTV = (TextView) ViewBindings.findChildViewById(dialogView, R.id.resolutionTV);
                                            if (resolutionTV != null) {
                                                id = R.id.textView10;
                                                TextView textView10 = (TextView) ViewBindings.findChildViewById(dialogView, R.id.textView10);
                                                if (textView10 != null) {
                                                    id = R.id.textView2;
                                                    // textView2 must be present for inflate() to
                                                    // succeed, yet the binding keeps no reference to it.
                                                    if ((TextView) ViewBindings.findChildViewById(dialogView, R.id.textView2) != null) {
                                                        id = R.id.textView3;
                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(dialogView, R.id.textView3);
                                                        if (textView3 != null) {
                                                            id = R.id.textView4;
                                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(dialogView, R.id.textView4);
                                                            if (textView4 != null) {
                                                                id = R.id.textView5;
                                                                // Like textView2, textView5 is required but not
                                                                // kept.
                                                                if ((TextView) ViewBindings.findChildViewById(dialogView, R.id.textView5) != null) {
                                                                    id = R.id.textView6;
                                                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(dialogView, R.id.textView6);
                                                                    if (textView6 != null) {
                                                                        id = R.id.textView7;
                                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(dialogView, R.id.textView7);
                                                                        if (textView7 != null) {
                                                                            id = R.id.textView8;
                                                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(dialogView, R.id.textView8);
                                                                            if (textView8 != null) {
                                                                                id = R.id.textView9;
                                                                                TextView textView9 = (TextView) ViewBindings.findChildViewById(dialogView, R.id.textView9);
                                                                                if (textView9 != null) {
                                                                                    // Built only after all nineteen lookups succeed. The
                                                                                    // root is cast to CardView, so changing the layout's
                                                                                    // root type gives a ClassCastException here.
                                                                                    return new FilePropertiesBinding((CardView) dialogView, cancelTVBtn,
                                                                                            fileContainsTV, fileDateTV, fileName, filePathTV,
                                                                                            filePermissionsTV, fileSizeTV, hiddenTV, okTVBtn,
                                                                                            resolutionTV, textView10, textView3, textView4,
                                                                                            textView6, textView7, textView8, textView9);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the first id whose lookup returned null. For example, if the eight lookups
        // before okTVBtn succeed and okTVBtn does not, the message names okTVBtn and no later ids
        // are tried.
        String resourceName = dialogView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    /**
     * Arguments are mapped by position, not by name. The banner goes to cancelButton, the first
     * layout to okButton, the pager to resolutionText and the gesture image view to textView3.
     * Here the textView argument lands in fileContainsText and the AppCompatTextView in textView9.
     */
    public FilePropertiesBinding(ConstraintLayout rootView, PhShimmerBannerAdView bannerView, ConstraintLayout firstLayout, ConstraintLayout secondLayout,
                                 Group group, ImageView firstImage, ImageView secondImage, ImageView thirdImage, ImageView fourthImage,
                                 ViewPager viewPager, AppCompatImageView appCompatImage, GestureImageView gestureImage, ImageView fifthImage,
                                 ConstraintLayout thirdLayout, ConstraintLayout fourthLayout, TextView textView, ConstraintLayout fifthLayout, AppCompatTextView appCompatText) {
        this.rootView = rootView;
        // After this constructor, cancelButton holds the banner view, not a button.
        this.cancelButton = bannerView;
        this.okButton = firstLayout;
        this.fileDateText = secondLayout;
        this.fileNameText = group;
        this.filePathText = firstImage;
        this.filePermissionsText = secondImage;
        this.fileSizeText = thirdImage;
        this.hiddenText = fourthImage;
        this.resolutionText = viewPager;
        // textView10 holds the AppCompatImageView in this constructor.
        this.textView10 = appCompatImage;
        this.textView3 = gestureImage;
        this.textView4 = fifthImage;
        this.textView6 = thirdLayout;
        this.textView7 = fourthLayout;
        this.fileContainsText = textView;
        this.textView8 = fifthLayout;
        this.textView9 = appCompatText;
    }
}

/*
 * Holds the button, the icon and the two text views of an action card. The CardView root is
 * accepted but not kept.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

public final class CardActionsBinding {
    public final AppCompatButton button;

    public final ImageView iconView;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * The third argument becomes titleText and the fourth becomes subtitleText, so argument order
     * decides which text is the title.
     */
    public CardActionsBinding( CardView rootView, AppCompatButton materialButton, ImageView imageView, TextView textView,
                               TextView textView2) {
        this.button = materialButton;
        this.iconView = imageView;
        this.titleText = textView;
        this.subtitleText = textView2;
    }
}

/*
 * Keeps only the title TextView of a card layout, not the card itself.
 */
package app.binding;

import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class CardTitleBinding {
    public final TextView titleText;

    public CardTitleBinding( CardView view, TextView textView) {
        this.titleText = textView;
    }
}

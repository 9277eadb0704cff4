package ratingbase

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat

/** One star of a rating bar: an empty star with a full one over it, clipped to the filled part. */
class StarView(context: Context) : FrameLayout(context) {
    private val filledDrawable = ClipDrawable(
        ContextCompat.getDrawable(context, android.R.drawable.star_big_on),
        Gravity.START,
        ClipDrawable.HORIZONTAL
    )

    init {
        addView(ImageView(context).apply { setImageResource(android.R.drawable.star_big_off) })
        addView(ImageView(context).apply { setImageDrawable(filledDrawable) })
    }

    fun setFilled() {
        filledDrawable.level = FULL
    }

    fun setEmpty() {
        filledDrawable.level = 0
    }

    /** [fraction] of the star (0..1) is filled, from the left. */
    fun setPartialFilled(fraction: Float) {
        filledDrawable.level = (fraction.coerceIn(0f, 1f) * FULL).toInt()
    }

    private companion object {
        const val FULL = 10000
    }
}

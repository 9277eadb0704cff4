package ratingbase

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import kotlin.math.ceil

/**
 * A row of stars (android:numStars, 5 by default) showing a rating, where a fraction fills part
 * of a star (android:rating). The user sets it by tapping or dragging across the stars.
 * [setRating] fills the stars at once; subclasses may stage the update through [handler].
 */
open class BaseRatingBar(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {
    /** The last star update a subclass posted; cleared when it has run. */
    @JvmField
    var pendingRunnable: Runnable? = null

    @JvmField
    var handler: Handler? = null

    /** Token every staged star update is posted under, so one call removes them all. */
    @JvmField
    val runnableToken = Any()

    /** The stars, left to right; each one's tag is its position (1..numStars). */
    @JvmField
    val starViews = ArrayList<StarView>()

    private var currentRating = 0f

    init {
        orientation = HORIZONTAL
        val numStars = attributeSet?.getAttributeIntValue(ANDROID_NS, "numStars", 5) ?: 5
        for (position in 1..numStars) {
            val star = StarView(context)
            star.tag = position
            starViews.add(star)
            addView(star, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        currentRating = attributeSet?.getAttributeFloatValue(ANDROID_NS, "rating", 0f) ?: 0f
        fill(currentRating)
    }

    fun getRating(): Float = currentRating

    open fun setRating(rating: Float) {
        currentRating = rating
        fill(rating)
    }

    private fun fill(rating: Float) {
        for (star in starViews) {
            val position = star.tag as Int
            when {
                position <= rating -> star.setFilled()
                position - 1 < rating -> star.setPartialFilled(rating - (position - 1))
                else -> star.setEmpty()
            }
        }
    }

    /** A touch selects the star under the finger: the rating becomes its position. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || starViews.isEmpty() || width == 0) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val rating = ceil(event.x / (width.toFloat() / starViews.size)).coerceIn(1f, starViews.size.toFloat())
                if (rating != currentRating) {
                    currentRating = rating
                    setRating(rating)
                }
                if (event.action == MotionEvent.ACTION_UP) performClick()
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private companion object {
        const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
    }
}

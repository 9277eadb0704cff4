package ratingbase

/**
 * Fills one star of [bar] for [rating]: the star at [position] == [ceil] gets the fraction, stars
 * before it are filled whole. Each filled star grows briefly and settles back.
 */
class StarUpdateRunnable(
    private val bar: BaseRatingBar,
    private val position: Int,
    private val ceil: Double,
    private val star: StarView,
    private val rating: Float
) : Runnable {
    override fun run() {
        if (position.toDouble() == ceil) {
            star.setPartialFilled(rating - (position - 1))
        } else {
            star.setFilled()
        }
        star.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100).withEndAction {
            star.animate().scaleX(1f).scaleY(1f).setDuration(100)
        }
        if (bar.pendingRunnable === this) bar.pendingRunnable = null
    }
}

/*
 * Animator listener that sets the given container to GONE, removing it from layout, when an
 * animation finishes.
 */
package minenor

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

internal class HideViewOnAnimationEnd(private val container: ViewGroup) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        container.visibility = View.GONE
    }
}

/*
 * Runs when the close animation ends to reset the exit-ad area and load a fresh ad. It empties the
 * ad container, hides the given container and restores a 250dp minimum height. It then starts
 * LoadExitAdCoroutine once the activity is resumed and shows the progress indicator.
 */
package minenor

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import filemanager.files.fileexplorer.R

class ShowCloseAdAnimationListener(
    private val activity: Activity,
    private val container: ViewGroup,
    private val mineNor: MineNor,
    private val closeOnShow: Boolean
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val adContainer =
            activity.findViewById<ViewGroup>(R.id.ph_ad_close_container)
        // Emptying the container lets LoadExitAdCoroutine pass its childCount == 0 check and load
        // again.
        adContainer.removeAllViews()
        container.visibility = View.GONE
        adContainer.minimumHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            250f,
            activity.resources.displayMetrics
        ).toInt()
        if (activity is LifecycleOwner) activity.lifecycleScope.launchWhenResumed {
            LoadExitAdCoroutine(
                mineNor,
                activity,
                closeOnShow
            ).run()
        }
        activity.findViewById<View>(R.id.ph_ad_close_progress)
            .visibility = View.VISIBLE
    }

}

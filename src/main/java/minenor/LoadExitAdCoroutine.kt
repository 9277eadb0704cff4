/*
 * Builds the exit-ad overlay inside the activity's content view and loads an ad into its
 * container. The first run inflates a background and a close layout, adds them over the existing
 * content, and keeps the close layout's margins equal to the system-bar and cutout insets. Later
 * runs reuse the overlay and go on only when its container is empty.
 */
package minenor

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import filemanager.files.fileexplorer.R

internal class LoadExitAdCoroutine(
    val mineNor: MineNor,
    val activity: Activity,
    val closeOnShow: Boolean
) {
    suspend fun run() {
        val body = activity.findViewById<ViewGroup>(android.R.id.content)

        val viewCreated: Boolean
        // ph_ad_close_view being present marks an overlay that was already added, so repeated runs
        // do not stack duplicate layers.
        if (body.findViewById<View>(R.id.ph_ad_close_view) == null) {
            val exitAdCloseLayoutView =
                LayoutInflater.from(activity).inflate(R.layout.ph_ad_close_view, body, false)
            val backgroundView = LayoutInflater.from(activity)
                .inflate(R.layout.ph_ad_close_background, body, false)
            // The background is added first so that the close layout draws above it.
            body.addView(backgroundView)
            body.addView(exitAdCloseLayoutView)

            ViewCompat.setOnApplyWindowInsetsListener(exitAdCloseLayoutView) { v: View, windowInsets: WindowInsetsCompat ->
                val insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                )
                v.layoutParams =  (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    this.leftMargin = insets.left
                    this.rightMargin = insets.right
                    this.bottomMargin = insets.bottom
                    this.topMargin = insets.top
                }
                windowInsets
            }
            viewCreated = true
        } else {
            val container = body.findViewById<ViewGroup>(R.id.ph_ad_close_container)
            // An existing overlay whose container is empty, for example after
            // ShowCloseAdAnimationListener cleared it, still gets a new ad.
            viewCreated = container.childCount == 0
        }
        if (!viewCreated) return // Ad already loaded

        val container = activity.findViewById<ViewGroup>(R.id.ph_ad_close_container)
        // An ad without a view is stored as null, so exitAd is either null or holds a view.
        mineNor.exitAd = mineNor.loadExitAd(activity, container, closeOnShow)?.takeIf { it.view != null }
        if (mineNor.exitAd?.view != null) {
            val container = activity.findViewById<ViewGroup>(R.id.ph_ad_close_container)
            val view = mineNor.exitAd!!.view!!
            val lp = view.layoutParams as FrameLayout.LayoutParams?
            lp?.gravity = Gravity.CENTER

            // A view that is already laid out gives its height at once; otherwise a one-shot
            // listener copies the height after the first layout pass.
            if (view.isLaidOut && !view.isLayoutRequested) {
                container?.minimumHeight = view.height
            } else {
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        container?.minimumHeight = v.height
                    }
                })
            }
        }
    }
}

/*
 * Looks up the apps screen's views once, when built from the inflated layout, and exposes them as
 * properties. Toolbar searches only inside the toolbar view, so its ids need to be unique only
 * there. The constructor is private, so instances come from inflate.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import filemanager.files.fileexplorer.R

/** The apps screen: installed apps and APK files tabs (R.layout.activity_apps). */
class ActivityAppsBinding private constructor(val root: View) {
    /** The top bar of the apps screen. */
    class Toolbar(val root: View) {
        /**
         * Every lookup runs at construction; a missing id makes the non-null property fail at once
         * with a NullPointerException.
         */
        val backButton: ImageView = root.findViewById(R.id.backButton)
        val titleText: TextView = root.findViewById(R.id.titleText)
        val searchIcon: ImageView = root.findViewById(R.id.searchIcon)
        val gridViewIcon: ImageView = root.findViewById(R.id.gridViewIcon)
        val menuIcon: ImageView = root.findViewById(R.id.menuIcon)
        val selectAllIcon: ImageView = root.findViewById(R.id.selectAllIcon)
    }

    val toolbar = Toolbar(root.findViewById(R.id.toolbar))
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    val viewPager: ViewPager2 = root.findViewById(R.id.viewPager)
    /**
     * The music bar is an included layout, bound through VideoItemBinding.bind on its root view.
     */
    val layoutMusic: VideoItemBinding = VideoItemBinding.bind(root.findViewById(R.id.layout_music))

    /**
     * Inflated with no parent, so the root's layout_ attributes produce no LayoutParams until the
     * view is attached.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityAppsBinding(inflater.inflate(R.layout.activity_apps, null, false))
    }
}

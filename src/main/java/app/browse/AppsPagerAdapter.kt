/*
 * Feeds a ViewPager2 two pages, the apps fragment and the files fragment. Both are created
 * together with the adapter and held in public fields, so other code can reach the same instances
 * the pager shows.
 */
package app.browse

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.example.hazelfilemanager.ui.apps.AppsFragment
import com.example.hazelfilemanager.ui.media.file.FileFragment

/**
 * Two fixed pages: position 0 shows apps, any other position shows files. Both fragments are
 * created once and returned on every createFragment call.
 */
class AppsPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    val appsFragment = AppsFragment()
    val filesFragment = FileFragment()

    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(
        position: Int
    ): Fragment {
        return if (position == 0) {
            appsFragment
        } else {
            filesFragment
        }
    }
}

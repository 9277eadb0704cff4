/*
 * Supplies exactly two ViewPager2 pages: position 0 returns the file fragment and every other
 * position the folder fragment. Both are created once with the adapter and kept in fields, so
 * createFragment hands back the same instances.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.example.hazelfilemanager.ui.media.file.FileFragment
import com.example.hazelfilemanager.ui.media.folder.FolderFragment

class MainPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    val filesFragment = FileFragment()
    val foldersFragment = FolderFragment()

    override fun getItemCount(): Int = 2
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> filesFragment
        else -> foldersFragment
    }
}

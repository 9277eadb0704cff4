/*
 * Backs a ViewPager with a plain list of fragments; only the page on screen is resumed, and the
 * others stay started.
 */
package extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The pages of the main screen, in the order they are added. */
@Suppress("DEPRECATION")
class MainPagerAdapter(manager: FragmentManager) :
    FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    val fragments: MutableList<Fragment> = ArrayList()

    override fun getCount() = fragments.size

    /**
     * Positions index the list directly, so fragments must be added before the pager asks for
     * pages.
     */
    override fun getItem(position: Int) = fragments[position]
}

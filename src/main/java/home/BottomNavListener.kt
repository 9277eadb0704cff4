package home

import android.view.MenuItem
import com.example.hazelfilemanager.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import filemanager.files.fileexplorer.R

/** Shows the page of the tapped bottom-navigation item. */
@Suppress("DEPRECATION")
class BottomNavListener(private val activity: MainActivity) :
    BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val page = when (item.itemId) {
            R.id.homeFragment -> 0
            R.id.recentFragment -> 1
            R.id.settingsFragment -> 2
            else -> return false
        }
        activity.binding.viewPager.setCurrentItem(page, false)
        return true
    }
}

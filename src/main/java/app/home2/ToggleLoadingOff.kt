/*
 * Click handler that turns the fragment's loading state off and ignores the clicked view.
 */
package app.home2

import android.view.View
import com.example.hazelfilemanager.ui.home.HomeFragment

class ToggleLoadingOff(private val fragment: HomeFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.toggleLoading(false)
    }
}

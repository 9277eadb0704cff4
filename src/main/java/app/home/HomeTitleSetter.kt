/*
 * Puts a non-null string into the home binding's secondaryStorageText; a null value or a missing
 * binding changes nothing.
 */
package app.home

import com.example.hazelfilemanager.ui.home.HomeFragment as HomeActivity

class HomeTitleSetter(private val activity: HomeActivity) : Function1<String?, Unit> {
    override fun invoke(title: String?) {
        title?.let {
            activity.binding?.secondaryStorageText?.text = it
        }
    }
}

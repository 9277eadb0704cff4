/*
 * Puts a non-null string into the home binding's primaryStorageText; a null value or a missing
 * binding changes nothing.
 */
package app.home

import com.example.hazelfilemanager.ui.home.HomeFragment as HomeActivity

class HomeSubtitleSetter(private val activity: HomeActivity) : Function1<String?, Unit> {
    override fun invoke(subTitle: String?) {
        subTitle?.let {
            activity.binding?.primaryStorageText?.text = it
        }
    }
}

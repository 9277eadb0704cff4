/*
 * Writes a non-null Int into the home binding's secondaryProgress bar; a null value or a missing
 * binding changes nothing.
 */
package app.home

import com.example.hazelfilemanager.ui.home.HomeFragment as HomeActivity

class HomeProgressSetter(private val activity: HomeActivity) : Function1<Int?, Unit> {
    override fun invoke(subTitle: Int?) {
        subTitle?.let {
            activity.binding?.secondaryProgress?.progress = it
        }
    }
}

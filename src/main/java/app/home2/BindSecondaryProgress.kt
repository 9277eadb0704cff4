/*
 * Shows a non-null percentage on the secondary storage bar and label, so 42 becomes "42%"; null
 * changes nothing.
 */
package app.home2

import com.example.hazelfilemanager.ui.home.HomeFragment

class BindSecondaryProgress(private val fragment: HomeFragment) : (Int?) -> Unit {
    override fun invoke(percent: Int?) {
        if (percent != null) {
            fragment.binding?.secondaryPercentText?.text = "${percent}%"
            fragment.binding?.secondaryProgress?.setProgress(percent)
        }
    }
}

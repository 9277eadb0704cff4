/*
 * Pushes a non-null percentage into the primary storage label and bar; null leaves both views
 * unchanged.
 */
package app.home2

import com.example.hazelfilemanager.ui.home.HomeFragment

class BindPrimaryProgress(private val fragment: HomeFragment) : (Int?) -> Unit {
    override fun invoke(percent: Int?) {
        if (percent != null) {
            fragment.binding?.primaryPercentText?.text = "${percent}%"
            fragment.binding?.primaryProgress?.setProgress(percent)
        }
    }
}

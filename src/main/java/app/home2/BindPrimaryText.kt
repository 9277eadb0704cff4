/*
 * Writes a non-null string into the primary storage label; null keeps the current text.
 */
package app.home2

import com.example.hazelfilemanager.ui.home.HomeFragment

class BindPrimaryText(private val fragment: HomeFragment) : (String?) -> Unit {
    override fun invoke(text: String?) {
        if (text != null) {
            fragment.binding?.primaryStorageText?.text = text
        }
    }

}

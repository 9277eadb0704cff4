/*
 * Maps each boolean it receives to the loading indicator: true calls showLoading and false calls
 * hideLoading.
 */
package app.files.actions

import com.example.hazelfilemanager.ui.files.FilesActivity

class EditModeObserver(private val activity: FilesActivity) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        if (enabled) {
            activity.showLoading()
        } else {
            activity.hideLoading()
        }
    }
}

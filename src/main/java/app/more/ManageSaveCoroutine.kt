/*
 * Suspend function object that saves the order of the manage-mode list and then leaves manage
 * mode.
 */
package app.more

import app.extensions.PreferenceStore
import com.example.hazelfilemanager.ui.more.MoreActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * "Save" of the "More" screen's manage mode (ClickHandler 14, launched on IO): stores the pinned
 * categories in their order, then the screen leaves manage mode on Main.
 */
class ManageSaveCoroutine(private val activity: MoreActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The adapter items are read on Main, where the UI changes them; the preference write then
        // runs on the caller's dispatcher.
        val types = withContext(Dispatchers.Main) { activity.mainAdapter.items.map { it.type } }
        // The types are joined in list order, for example "3,1,7".
        PreferenceStore.getInstance(activity)
            .putString(MoreActivity.PINNED_KEY, types.joinToString(","))
        withContext(Dispatchers.Main) {
            activity.setSaveMode(false)
        }
    }
}

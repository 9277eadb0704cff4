/*
 * Bridges the recent list's Boolean reload callback to RefreshRecentCoroutine. Each call launches
 * it anew in the fragment's lifecycleScope, which cancels it once that lifecycle is destroyed.
 */
package app.home

import androidx.lifecycle.lifecycleScope
import com.example.hazelfilemanager.ui.recent.RecentFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The Boolean is ignored; every call refreshes recents on IO, scoped to the activity's lifecycle.
 */
class RecentReloadListener(val fragment: RecentFragment) : ((Boolean) -> Unit) {
    override fun invoke(ignored: Boolean) {
        fragment.lifecycleScope.launch(
            Dispatchers.IO,
            block = RefreshRecentCoroutine(fragment)
        )
    }
}

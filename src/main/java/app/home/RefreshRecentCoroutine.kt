package app.home

import com.example.hazelfilemanager.ui.recent.RecentFragment
import kotlinx.coroutines.CoroutineScope

/** The block RecentReloadListener runs: reads the recent files again, keeping the chip in use. */
fun RefreshRecentCoroutine(fragment: RecentFragment): suspend CoroutineScope.() -> Unit = {
    fragment.loadRecentData(true, fragment.currentLoadParam)
}

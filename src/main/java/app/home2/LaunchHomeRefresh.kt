/*
 * Fills the secondary storage label with used and total internal space. Both sizes are read and
 * formatted on the IO dispatcher, and the text is then set on the main thread.
 */
package app.home2

import androidx.lifecycle.lifecycleScope
import com.example.hazelfilemanager.ui.home.HomeFragment
import app.extensions.formatFileSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.files.query.MitaRaRepository

class LaunchHomeRefresh(private val fragment: HomeFragment) : (Boolean) -> Unit {
    override fun invoke(isRefreshing: Boolean) {
        // Runs in the fragment's lifecycle scope, so the work is cancelled when the fragment is
        // destroyed.
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            val repository = MitaRaRepository()
            val usedInternalSpace = formatFileSize(repository.getInternalUsedSpace(fragment.requireContext()))
            val totalInternalSpace = formatFileSize(repository.getInternalTotalSpace(fragment.requireContext()))

            withContext(Dispatchers.Main) {
                // Views must be touched on Main; a null binding skips the update, and the text
                // reads used, slash, total.
                fragment.binding?.secondaryStorageText?.text = "$usedInternalSpace/$totalInternalSpace"
            }
        }
    }
}

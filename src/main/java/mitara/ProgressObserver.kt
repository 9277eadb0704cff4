/*
 * Shows a non-null percentage on the progress bar and in the subtitle, so 42 becomes "42%"; null
 * is ignored.
 */
package mitara

import com.example.hazelfilemanager.ui.mitara.MitaRa

internal class ProgressObserver(private val storage: MitaRa) : (Int?) -> Unit {
    override fun invoke(percent: Int?) {
        percent?.let {
            storage.binding.progressBar.progress = it
            storage.binding.subtitleTV.text = "$it%"
        }
    }
}

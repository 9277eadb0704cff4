/*
 * Puts a non-null summary string into countTV; null leaves the current text.
 */
package mitara

import com.example.hazelfilemanager.ui.mitara.MitaRa

internal class SummaryTextObserver(private val storage: MitaRa) : (String?) -> Unit {
    override fun invoke(summary: String?) {
        summary?.let {
            storage.binding.countTV.text = it
        }
    }
}

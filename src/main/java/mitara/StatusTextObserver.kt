/*
 * Copies a status string into infoTV; null or empty values are skipped, so the previous text
 * stays.
 */
package mitara

import com.example.hazelfilemanager.ui.mitara.MitaRa

internal class StatusTextObserver(private val storage: MitaRa) : (String?) -> Unit {
    override fun invoke(status: String?) {
        status?.takeIf { it.isNotEmpty() }?.let {
            storage.binding.infoTV.text = it
        }
    }
}

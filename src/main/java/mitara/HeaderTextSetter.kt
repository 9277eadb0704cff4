/*
 * Shows non-empty text in the binding's headerTV; null or empty input leaves it unchanged.
 */
package mitara

import com.example.hazelfilemanager.ui.mitara.MitaRa

class HeaderTextSetter(private val storage: MitaRa) : (String?) -> Unit {
    override fun invoke(text: String?) {
        if (text != null && text.isNotEmpty()) {
            storage.binding.headerTV.text = text
        }
    }
}

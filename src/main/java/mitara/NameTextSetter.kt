/*
 * Shows non-empty text in the binding's nameTV; null or empty input leaves it unchanged.
 */
package mitara

import com.example.hazelfilemanager.ui.mitara.MitaRa

class NameTextSetter(private val storage: MitaRa) : (String?) -> Unit {
    override fun invoke(text: String?) {
        if (text != null && text.isNotEmpty()) {
            storage.binding.nameTV.text = text
        }
    }
}

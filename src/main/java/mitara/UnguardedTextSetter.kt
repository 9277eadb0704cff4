/*
 * Sets the binding's sizeValueTV to any non-null text, including empty; null leaves it unchanged.
 */
package mitara

import com.example.hazelfilemanager.ui.mitara.MitaRa

class UnguardedTextSetter(private val storage: MitaRa) : (String?) -> Unit {
    override fun invoke(text: String?) {
        if (text != null) {
            storage.binding.sizeValueTV.text = text
        }
    }
}

/*
 * On tap, sends index 0 to MitaRa.openItemAt, then passes false to AppState.stateCallback if one
 * is set.
 */
package mitara

import android.view.View
import app.extensions.AppState
import com.example.hazelfilemanager.ui.mitara.MitaRa

internal class StorageCategoryZeroClickListener(private val storage: MitaRa) : (View) -> Unit {
    override fun invoke(it: View) {
        MitaRa.openItemAt(storage, 0)
        AppState.stateCallback?.invoke(false)
    }
}

/*
 * Copies the checkbox's state into the shared AppState.isApplyToAll flag on every change.
 */
package app.dialogs

import app.extensions.AppState
import com.google.android.material.checkbox.MaterialCheckBox

/** "Apply to all" of the paste-conflict dialog: the answer then holds for every clashing file. */
class CheckBoxListener : MaterialCheckBox.OnCheckedStateChangedListener {
    override fun onCheckedStateChangedListener(checkBox: MaterialCheckBox, state: Int) {
        // The indeterminate state counts as unchecked, so only a full check sets the flag.
        AppState.isApplyToAll = state == MaterialCheckBox.STATE_CHECKED
    }
}

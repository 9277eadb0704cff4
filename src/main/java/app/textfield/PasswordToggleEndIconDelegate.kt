package app.textfield

import android.widget.EditText

/** Shows or masks the text of [editText] (a password field's eye icon). */
class PasswordToggleEndIconDelegate(@JvmField var editText: EditText?, private val onToggled: () -> Unit = {}) {
    /** Refreshes the icon after the text was shown or masked. */
    fun refreshIconState() = onToggled()
}

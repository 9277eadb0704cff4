/*
 * Keeps one process-wide Snackbar reference, null while none is held.
 */
package app.snackbar

import com.google.android.material.snackbar.Snackbar

/** The snackbar on screen (the restart offer after a change), so a click can close it. */
object SnackbarHolder {
    @JvmStatic
    var snackbar: Snackbar? = null
}

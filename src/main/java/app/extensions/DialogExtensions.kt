package app.extensions

import android.app.Dialog
import android.view.WindowManager

/** Lets a dialog with a text field move above the keyboard, which opens with it. */
fun Dialog.adjustSoftInput() {
    window?.setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
    )
}

/** Whether this path lies on the SD card. */
fun String.isSdCardPath() = AppState.sdCardPath.isNotEmpty() && startsWith(AppState.sdCardPath)

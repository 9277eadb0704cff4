package app.extensions

import android.content.Context
import android.widget.Toast

object ToastUtils {
    @JvmStatic
    var currentToast: Toast? = null

    /** Shows [message], replacing the toast shown before it. */
    @JvmStatic
    fun showToast(context: Context, message: String?) {
        currentToast?.cancel()
        currentToast = Toast.makeText(context, message, Toast.LENGTH_SHORT).also { it.show() }
    }
}

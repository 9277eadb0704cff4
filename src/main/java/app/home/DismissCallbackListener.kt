/*
 * On dismiss, clears the owner's loadingDialog and the global onResultListener first and then runs
 * the optional callback, so anything the callback sets is kept.
 */
package app.home

import android.content.DialogInterface
import app.extensions.onResultListener

class DismissCallbackListener(private val owner: BaseActivity, private val onDismissCallback: (() -> Unit)?) : DialogInterface.OnDismissListener {

    override fun onDismiss(p0: DialogInterface?) {
        owner.loadingDialog = null
        onResultListener = null
        onDismissCallback?.invoke()
    }
}

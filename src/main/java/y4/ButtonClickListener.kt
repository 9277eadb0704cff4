/*
 * One OnClickListener class serves several paywall buttons and picks its action from the kind
 * given at construction. Any other kind, 3 among them, does nothing on click.
 */
package y4

import android.view.View
import app.extensions.ToastUtils
import com.example.hazelfilemanager.ui.inapp.InAppPurchaseActivity
import filemanager.files.fileexplorer.R
import o5.openLink

/**
 * The paywall's buttons, by kind: 1 opens the terms, 2 the privacy policy, 4 starts the
 * subscription purchase (a message when Play billing is not available).
 */
class ButtonClickListener(private val activity: InAppPurchaseActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> openLink(activity, activity.getString(R.string.ph_terms_link))
            2 -> openLink(activity, activity.getString(R.string.ph_privacy_policy_link))
            // A null billing manager and a false result both show the toast, because only an exact
            // true skips it.
            4 -> if (activity.billingManager?.launchPurchase() != true) {
                ToastUtils.showToast(activity, activity.getString(R.string.some_thing_went_wrong))
            }
        }
    }
}

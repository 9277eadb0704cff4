/*
 * A single function object whose kind decides which callback it acts as. The argument is
 * type-checked for each kind, so for kinds 0 and 1 a value of the wrong type is ignored without
 * any effect.
 */
package y4

import android.util.Log
import app.extensions.ToastUtils
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.example.hazelfilemanager.ui.inapp.InAppPurchaseActivity
import filemanager.files.fileexplorer.R

/**
 * The paywall's billing and link callbacks, by kind: 0 a bought subscription (Purchase) is
 * handled, 1 the loaded price (String) is kept for the details dialog, 2 a failed purchase
 * (BillingResult) is reported, 3 the "details" link opens the subscription details.
 */
class PurchaseListener(private val activity: InAppPurchaseActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> if (value is Purchase) InAppPurchaseActivity.handlePurchase(activity, value)
            1 -> if (value is String) activity.subscriptionPrice = value
            2 -> {
                // Kind 2 always shows the toast. When the value is not a BillingResult, it logs a
                // null message.
                Log.e("mInAppPurchaseActivity", "purchase failed: ${(value as? BillingResult)?.debugMessage}")
                ToastUtils.showToast(activity, activity.getString(R.string.some_thing_went_wrong))
            }
            // Kind 3 ignores its argument.
            3 -> activity.showSubscriptionDetails()
        }
    }
}

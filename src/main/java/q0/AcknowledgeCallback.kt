package q0

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.example.hazelfilemanager.ui.inapp.InAppPurchaseActivity
import y4.DelayedNavigation

/**
 * Answer to acknowledging a purchase on the paywall (kind 5): once Play confirms it, the
 * after-purchase navigation runs on the main thread.
 */
class AcknowledgeCallback(private val activity: InAppPurchaseActivity, private val kind: Int) :
    AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        Log.e("mInAppPurchaseActivity", "acknowledge $kind: ${result.responseCode} ${result.debugMessage}")
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            activity.runOnUiThread(DelayedNavigation(activity, 1))
        }
    }
}

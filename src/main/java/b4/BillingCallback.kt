/*
 * Acts as the listener the billing client calls after a purchase flow. It splits each update by
 * its response code between two optional listeners, either of which may be null and then hears
 * nothing.
 */
package b4

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.example.hazelfilemanager.ui.inapp.InAppPurchaseActivity
import q5.BillingManager

/**
 * The paywall's answer from the Play purchase flow (kind 1): bought purchases go to
 * BillingManager.purchaseCompleteListener; a failure (other than the user cancelling) goes to
 * the screen's purchaseListener.
 */
class BillingCallback(private val activity: InAppPurchaseActivity, private val kind: Int) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK ->
                purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    ?.forEach { purchase -> BillingManager.purchaseCompleteListener?.invoke(purchase) }
            // A user cancel is silent: neither listener hears of it.
            BillingClient.BillingResponseCode.USER_CANCELED -> {}
            else -> activity.purchaseListener?.invoke(result)
        }
    }
}

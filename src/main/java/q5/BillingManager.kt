package q5

import android.app.Activity
import android.util.Log
import b4.BillingCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import java.util.ArrayList

/**
 * The paywall's Play Billing client for the subscriptions [skus]: connects, loads the price
 * (priceLoadedListener), hands subscriptions the user already owns to purchaseCompleteListener,
 * and starts the purchase flow, whose answer goes to [callback]. Without a connection to Play
 * nothing is bought and no price shows.
 */
class BillingManager(
    private val activity: Activity,
    private val callback: BillingCallback,
    private val skus: ArrayList<String>
) : BillingClientStateListener {

    val billingClient: BillingClient = BillingClient.newBuilder(activity)
        .setListener(callback)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    private var productDetails: ProductDetails? = null

    init {
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e("BillingManager", "billing unavailable: ${result.responseCode} ${result.debugMessage}")
            return
        }
        val products = skus.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(products).build()
        ) { detailsResult, detailsList ->
            if (detailsResult.responseCode != BillingClient.BillingResponseCode.OK) return@queryProductDetailsAsync
            productDetails = detailsList.firstOrNull()
            productDetails?.subscriptionOfferDetails?.firstOrNull()
                ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
                ?.let { price -> activity.runOnUiThread { priceLoadedListener?.invoke(price) } }
        }
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        ) { purchasesResult, purchases ->
            if (purchasesResult.responseCode != BillingClient.BillingResponseCode.OK) return@queryPurchasesAsync
            purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                .forEach { purchase -> activity.runOnUiThread { purchaseCompleteListener?.invoke(purchase) } }
        }
    }

    override fun onBillingServiceDisconnected() {
        productDetails = null
    }

    /**
     * Opens Play's purchase sheet for the first subscription offer. Returns false when the
     * product has not loaded (no connection to Play).
     */
    fun launchPurchase(): Boolean {
        val details = productDetails ?: return false
        val offerToken = details.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: return false
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(details)
                        .setOfferToken(offerToken)
                        .build()
                )
            )
            .build()
        return billingClient.launchBillingFlow(activity, params).responseCode == BillingClient.BillingResponseCode.OK
    }

    companion object {
        /** Receives each bought subscription (a Purchase). Set by the paywall. */
        var purchaseCompleteListener: ((Any?) -> Unit)? = null

        /** Receives the formatted price (a String). Set by the paywall. */
        var priceLoadedListener: ((Any?) -> Unit)? = null
    }
}

/* Stand-in for the PremiumHelper SDK's offers (see stubs/com/zipoapps/premiumhelper/PremiumHelper.kt). */
package offers

sealed class Offer(val sku: String) {
    class DebugOffer(sku: String) : Offer(sku)
}

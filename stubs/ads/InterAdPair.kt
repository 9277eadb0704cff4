/*
 * Stand-in for the interstitial-ad holder of the ad SDK, which is not rebuilt: no ad is ever
 * loaded, so the app keeps this null.
 */
package ads

class InterAdPair {
    /** Hands the pair an interstitial ad manager (none here). */
    fun setInterAM(manager: Any?) {}
}

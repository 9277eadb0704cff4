/* Stand-in for an ad SDK's native ad (not rebuilt: no ad is loaded or shown). */
package com.vungle.ads

import android.view.View

class NativeAd {
    companion object {
        /** A tap on the ad's view; no ad runs here. */
        @JvmStatic
        fun d(ad: NativeAd, view: View) {}
    }
}

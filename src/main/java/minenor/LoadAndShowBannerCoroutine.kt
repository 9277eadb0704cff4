/*
 * Loads a banner for the activity and shows it on the main thread, then logs an exit_ad impression
 * as native or medium rectangle according to the banner's kind.
 */
package minenor

import android.app.Activity
import ads.AdManager.AdType
import com.zipoapps.premiumhelper.PremiumHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadAndShowBannerCoroutine(
    private val mineNor: MineNor,
    private val activity: Activity,
) {
    suspend fun run() {
        val banner = mineNor.loadBanner(activity)
        // A missing banner or banner view ends the call with nothing shown or logged.
        if (banner == null || banner.view == null) return
        withContext(Dispatchers.Main) {
            mineNor.showBanner(activity, banner)
        }
        PremiumHelper.getInstance().analytics.logAd(
            if (banner.isNative) AdType.NATIVE else AdType.BANNER_MEDIUM_RECT,
            "exit_ad"
        )
    }
}

/*
 * Loads a native ad through the ads manager and passes a rendered AppLovin view, or null on
 * failure, to a continuation supplied by the caller. The view is built on the main thread from a
 * binder that maps the exit-ad layout's title, body, advertiser, icon, media, options and
 * call-to-action IDs. The ad's own loader then fills it.
 */
package minenor

import android.content.Context
import android.view.View
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.zipoapps.premiumhelper.util.AdResult
import com.zipoapps.premiumhelper.util.errorMessage
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class LoadNativeAppLovinCoroutine(
    private val mineNor: MineNor,
    private val continuation: CancellableContinuation<View?>,
    private val context: Context,
) {
    suspend fun run() {
        val loadResult = mineNor.adsManager.loadNativeAd(
            null,
            true
        )

        if (loadResult !is AdResult.Success) {
            mineNor.logger.error("AppLovin exit ad failed to load. Error: ${loadResult.errorMessage}")
            // The isActive check skips resuming a continuation that is already cancelled or
            // completed.
            if (continuation.isActive) continuation.resume(null)
            return
        }
        // If the caller has stopped waiting, no view is built for the loaded ad.
        if (!continuation.isActive) return

        val view = withContext(Dispatchers.Main) {
            val binder = MaxNativeAdViewBinder.Builder(R.layout.max_exit_ad_native_layout)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build()

            MaxNativeAdView(binder, context)
        }

        // Rendering runs after withContext returns, so it runs on the dispatcher that run() was
        // called from.
        loadResult.value.let { nativeAd -> nativeAd.loader.render(view, nativeAd.ad) }
        continuation.resume(view)
    }
}

/*
 * Sets up the application process. It counts started activities to tell whether any screen is
 * visible, and applies the stored locale from attachBaseContext, before onCreate runs. onCreate
 * fills a PremiumHelperConfiguration builder with SKU, rate-dialog, ad-unit, capping and URL
 * settings, checks them, and creates the PremiumHelper singleton once. It then applies a debug SKU
 * override when debug mode is on, and sets the night mode from the stored dark-mode setting.
 */
package com.example.hazelfilemanager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle

import androidx.appcompat.app.AppCompatDelegate

import com.zipoapps.ads.config.AdManagerConfiguration
import com.zipoapps.premiumhelper.PremiumHelper
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import com.zipoapps.premiumhelper.performance.StartupPerformanceTracker
import com.zipoapps.premiumhelper.ui.rate.e_2

import common.AppLocale
import ads.InterAdPair
import app.extensions.AppState
import app.extensions.PreferenceStore
import app.extensions.getDarkModeSetting

import config.PhConfig

import filemanager.files.fileexplorer.R

import app.logging.AppLogger

import offers.Offer

import rate.RateDialogStyle
import rate.SupportEmails

class FileManagerApp : Application() {
    @JvmField
    var needsRestart = false

    /** The interstitial ad waiting to show; no ad SDK runs, so it stays null. */
    var interAdPair: InterAdPair? = null

    /**
     * Changed only by activityCounter; Android runs lifecycle callbacks on the main thread, so the
     * plain Int needs no lock.
     */
    private var startedActivities = 0

    /** A screen of the app is on screen (started). */
    val isAppRunning: Boolean get() = startedActivities > 0

    /**
     * Going from screen A to B runs B's onActivityStarted before A's onActivityStopped, so the
     * count goes 1, 2, 1 and isAppRunning stays true during the switch; it reaches 0 only when the
     * last screen stops.
     */
    private val activityCounter = object : ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            startedActivities++
        }

        override fun onActivityStopped(activity: Activity) {
            startedActivities--
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so appComponents is built from the base context
        // before onCreate code runs.
        appComponents = AppLocale(base)
        // The stored language becomes the default locale at the app's start, before SplashActivity
        // (no BaseActivity) matches the setting against it.
        appComponents?.applyDefault()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // appComponents stays null until attachBaseContext assigns it, hence the safe call.
        appComponents?.onConfigChanged(this)

        val logger = AppLogger.instance
        logger.tag("FileManagerApp")
        logger.log("onConfigurationChanged: ${AppState.isRestarting}")
        // While AppState.isRestarting is true the change is only logged, and the fragment reset
        // below is skipped.
        if (AppState.isRestarting) return
        // Setting 2 lands in onCreate's follow-system branch, the only mode where a system theme
        // change alters the app; in that case "current_fragment" is stored as 0.
        if (getDarkModeSetting(this) == 2) {
            logger.tag("FileManagerApp")
            logger.log("onConfigurationChanged: if")

            // No PreferenceStore may exist yet here, so one is created on demand and stored in
            // PreferenceStore.instance for later callers to share.
            var preferences = PreferenceStore.instance
            if (preferences == null) {
                preferences = PreferenceStore(this)
                PreferenceStore.instance = preferences
            }
            preferences.putInt("current_fragment", 0)
        }
    }

    companion object {
        @JvmField
        var appComponents: AppLocale? = null
    }


    override fun onCreate() {
        super.onCreate()
        // Registered before anything else in onCreate, so every activity started afterwards
        // changes startedActivities.
        registerActivityLifecycleCallbacks(activityCounter)
        val phHelper = PremiumHelper.C

        // builder.b is the string map that every put below fills; parameters is the same map, not
        // a copy, and it is passed last into the configuration.
        val builder = PremiumHelperConfiguration.a_2(0)
        builder.i = MainActivity::class.java
        // If this resource string is empty, the main SKU check further down throws.
        val mainSku = getString(R.string.ph_main_sku)
        val mainSkuParam = PhConfig.MAIN_SKU
        builder.b.put(mainSkuParam.key, mainSku)
        builder.d = intArrayOf(R.layout.activity_start_like_pro_x_to_close)
        builder.g = intArrayOf(R.layout.activity_relaunch_premium)
        builder.h = intArrayOf(R.layout.activity_relaunch_premium_one_time)
        val dialogType = PhConfig.RateDialogType.STARS
        val dialogMode = e_2.b_2.VALIDATE_INTENT

        val buttonColor: Int? = R.color.ph_cta_color
        if (buttonColor == null) {
            throw IllegalStateException("Main button color is mandatory")
        }
        val rateDialogStyle = RateDialogStyle(buttonColor, null, null, null, null, null)
        val rateDialogVersionCode: Number? = 1
        val supportEmail = getString(R.string.ph_support_email)
        val supportEmailVip = getString(R.string.ph_support_email_vip)
        // The type is STARS, not THUMBSUP, so both emails are required; a blank resource string
        // stops startup with IllegalStateException.
        val supportEmails = if (dialogType != PhConfig.RateDialogType.THUMBSUP) {
            if (supportEmail.isBlank() || supportEmailVip.isBlank()) {
                throw IllegalStateException("Support emails are mandatory when rate type is : " + dialogType.name)
            }
            SupportEmails(supportEmail, supportEmailVip)
        } else {
            null
        }
        val parameters = builder.b
        parameters.put(PhConfig.RATE_DIALOG_TYPE.key, dialogType.name)
        builder.m = rateDialogStyle
        parameters.put(PhConfig.RATE_DIALOG_MODE.key, dialogMode.name)
        if (supportEmails != null) {
            builder.a(PhConfig.SUPPORT_EMAIL, supportEmails.email)
            builder.a(PhConfig.SUPPORT_EMAIL_VIP, supportEmails.vipEmail)
        }
        if (rateDialogVersionCode != null) {
            // Stored as text, so version code 1 becomes "1".
            parameters.put(PhConfig.RATE_DIALOG_VERSION_CODE.key, rateDialogVersionCode.toInt().toString())
        }

        val adConfiguration = AdManagerConfiguration.Builder()
            .bannerAd(getString(R.string.ph_banner_ad_id))
            .interstitialAd(getString(R.string.ph_interstitial_ad_id))
            .rewardedAd(getString(R.string.ph_rewarded_ad_id))
            .nativeAd(getString(R.string.ph_native_ad_id))
            .exitBannerAd(getString(R.string.ph_exit_banner_ad_id))
            .exitNativeAd(getString(R.string.ph_exit_native_ad_id))
            .build()
        // Missing banner, native, rewarded and exit units are stored as empty strings rather than
        // null, which the isNullOrEmpty checks below treat as unset.
        parameters.put(PhConfig.AD_UNIT_BANNER.key, adConfiguration.banner ?: "")
        parameters.put(PhConfig.AD_UNIT_INTERSTITIAL.key, adConfiguration.interstitial)
        parameters.put(PhConfig.AD_UNIT_NATIVE.key, adConfiguration.native ?: "")
        parameters.put(PhConfig.AD_UNIT_REWARDED.key, adConfiguration.rewarded ?: "")
        parameters.put(PhConfig.AD_UNIT_EXIT_BANNER.key, adConfiguration.exit_banner ?: "")
        parameters.put(PhConfig.AD_UNIT_EXIT_NATIVE.key, adConfiguration.exit_native ?: "")
        val testAdvertisingIds = adConfiguration.testAdvertisingIds
        if (testAdvertisingIds != null) {
            // The test IDs go into the builder.n bundle under "test_advertising_ids" only when the
            // configuration supplies them.
            builder.n.putStringArray("test_advertising_ids", testAdvertisingIds.toTypedArray())
        }

        parameters.put(PhConfig.TEST_MODE.key, false.toString())
        val cappingType = PhConfig.SessionType.SESSION
        // Session and feedback capping both use the SESSION type, with 60 and 120 seconds.
        builder.a(PhConfig.SESSION_CAPPING_SECONDS, 60L)
        builder.a(PhConfig.SESSION_CAPPING_TYPE, cappingType)
        builder.k = false
        builder.a(PhConfig.FEEDBACK_CAPPING_SECONDS, 120L)
        builder.a(PhConfig.FEEDBACK_CAPPING_TYPE, cappingType)
        builder.a(PhConfig.FEEDBACK_ENABLED, true)
        parameters.put(PhConfig.TERMS_URL.key, getString(R.string.ph_terms_link))
        parameters.put(PhConfig.PRIVACY_URL.key, getString(R.string.ph_privacy_policy_link))

        // The checks below run over the filled builder; each failure throws
        // IllegalArgumentException out of onCreate, so the process cannot finish starting with an
        // incomplete configuration.
        if (builder.i == null) {
            throw IllegalArgumentException("PremiumHelper: Please configure mainActivityClass.")
        }
        // When builder.l is true the layout checks are skipped; here each layout array has one
        // entry, so they pass either way.
        val layoutsOptional = builder.l
        if (!layoutsOptional && builder.d.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for StartLikePro activity.")
        }
        if (!layoutsOptional && builder.g.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for RelaunchPremium activity.")
        }
        if (!layoutsOptional && builder.h.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for RelaunchOneTime activity.")
        }
        if (parameters[mainSkuParam.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure default name for main offer SKU.")
        }
        val oneTimeSku = PhConfig.ONE_TIME_SKU
        val oneTimeStrikethroughSku = PhConfig.ONE_TIME_STRIKETHROUGH_SKU
        // ?.isEmpty() == true fires only when a one-time key is present with an empty value; an
        // absent key passes.
        if (parameters[oneTimeSku.key]?.isEmpty() == true || parameters[oneTimeStrikethroughSku.key]?.isEmpty() == true) {
            throw IllegalArgumentException("PremiumHelper: ONE_TIME and ONETIME_OFFER_STRIKETHROUGH cannot be empty")
        }
        // A non-empty ONE_TIME SKU needs a non-empty strikethrough SKU; for example, ONE_TIME set
        // with the strikethrough absent throws.
        if (parameters[oneTimeSku.key]?.isNotEmpty() == true && parameters[oneTimeStrikethroughSku.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure both ONE_TIME and ONETIME_OFFER_STRIKETHROUGH sku to show one-time relaunch view.")
        }
        if (!layoutsOptional && parameters[oneTimeSku.key] != null && builder.h.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure relaunchOneTimeActivityLayout to show one-time relaunch view.")
        }
        // Passes if either the banner or the interstitial unit is non-empty; both empty resource
        // strings together throw.
        if (parameters[PhConfig.AD_UNIT_BANNER.key].isNullOrEmpty() && parameters[PhConfig.AD_UNIT_INTERSTITIAL.key].isNullOrEmpty()) {
            throw IllegalArgumentException("Please provide ads configuration.")
        }
        if (parameters[PhConfig.TERMS_URL.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure Terms and Conditions url")
        }
        if (parameters[PhConfig.PRIVACY_URL.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure Privacy url")
        }
        if (parameters[PhConfig.RATE_DIALOG_TYPE.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: RateDialog is not configured")
        }
        // The MREC unit is required only when ADS_PROVIDER is exactly "APPLOVIN"; this method
        // never sets ADS_PROVIDER itself.
        if (parameters[PhConfig.ADS_PROVIDER.key] == "APPLOVIN" && parameters[PhConfig.APPLOVIN_MREC_UNIT_ID.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: AppLovin MREC unit ID is not defined")
        }

        // Arguments are positional, so their order must match the constructor's parameter list;
        // the nulls and false fill slots this builder does not set.
        val configuration = PremiumHelperConfiguration(
            builder.i!!, null, null, builder.c, builder.d, null,
            null, builder.g, builder.h, false, builder.k, builder.l, builder.m, builder.n, builder.b
        )

        // The outer test skips the lock once PremiumHelper.E exists. The inner test stops a thread
        // that waited on the lock (the object read from PremiumHelper.C) from building a second
        // instance.
        if (PremiumHelper.E == null) {
            synchronized(phHelper) {
                if (PremiumHelper.E == null) {
                    val startupData = StartupPerformanceTracker.a_2.a().a
                    // The start timestamp is recorded only when the tracker holds data, just
                    // before the instance is built.
                    startupData?.setPhStartTimestamp(System.currentTimeMillis())
                    val created = PremiumHelper(this, configuration)
                    PremiumHelper.E = created
                    PremiumHelper.e(created)
                }
            }
        }

        // Debug-only: replaces the main SKU with a test offer
        val premiumHelper = PremiumHelper.a_2.a()
        val mainSkuKey = mainSkuParam.key
        val phConfig = premiumHelper.i
        if (phConfig.isDebugMode()) {
            // The override uses the main SKU key, so in debug mode the main offer becomes
            // "debug_test_premium_v1_trial_7d_yearly" instead of the resource string; an
            // Offer.DebugOffer is stored under that same name.
            val debugSku = "debug_" + "test_premium_v1_trial_7d_yearly"
            phConfig.debugOverrides.values.put(mainSkuKey, debugSku)
            premiumHelper.r.j.put(debugSku, Offer.DebugOffer(debugSku))
        } else {
            // Outside debug mode no override is made, and the main SKU keeps its resource value.
            premiumHelper.f().c("You are using the debug-only method on the PRODUCTION build. Please make sure you remove all test code!")
        }

        // Read Theme setting

        when (getDarkModeSetting(this)) {
            // 0 forces light and 1 forces dark; any other value, 2 included, follows the system,
            // which matches the setting onConfigurationChanged reacts to.
            0 ->
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            1 ->
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            else ->
                AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                )
        }
    }

    override fun onTerminate() {
        val logger = AppLogger.instance
        logger.tag("FileManagerApp")
        // Android calls onTerminate only in emulated processes, never on production devices, so
        // this line is logged only there.
        logger.log("onTerminate: ")
        super.onTerminate()
    }
}

/* Stand-in for the PremiumHelper SDK's configuration keys (see stubs/com/zipoapps/premiumhelper/PremiumHelper.kt). */
package config

enum class PhConfig(val key: String) {
    MAIN_SKU("main_sku"), RATE_DIALOG_TYPE("rate_us_type"), RATE_DIALOG_MODE("rate_us_mode"),
    SUPPORT_EMAIL("support_email"), SUPPORT_EMAIL_VIP("support_email_vip"),
    RATE_DIALOG_VERSION_CODE("rate_dialog_version_code"),
    AD_UNIT_BANNER("ad_unit_banner"), AD_UNIT_INTERSTITIAL("ad_unit_interstitial"),
    AD_UNIT_NATIVE("ad_unit_native"), AD_UNIT_REWARDED("ad_unit_rewarded"),
    AD_UNIT_EXIT_BANNER("ad_unit_exit_banner"), AD_UNIT_EXIT_NATIVE("ad_unit_exit_native"),
    TEST_MODE("test_mode"), SESSION_CAPPING_SECONDS("session_capping_seconds"),
    SESSION_CAPPING_TYPE("session_capping_type"), FEEDBACK_CAPPING_SECONDS("feedback_capping_seconds"),
    FEEDBACK_CAPPING_TYPE("feedback_capping_type"), FEEDBACK_ENABLED("feedback_enabled"),
    TERMS_URL("terms_url"), PRIVACY_URL("privacy_url"), ONE_TIME_SKU("one_time_sku"),
    ONE_TIME_STRIKETHROUGH_SKU("one_time_strikethrough_sku"), ADS_PROVIDER("ads_provider"),
    APPLOVIN_MREC_UNIT_ID("applovin_mrec_unit_id");

    enum class RateDialogType { STARS, THUMBSUP }

    enum class SessionType { SESSION }
}

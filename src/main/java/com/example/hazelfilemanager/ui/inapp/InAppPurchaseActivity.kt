/*
 * Shows a subscription purchase screen and handles what happens after a purchase. onCreate wires
 * the click handlers, builds a footer with terms, privacy and details links, creates a
 * BillingManager for the single monthly SKU and starts a countdown that is kept in preferences
 * across launches. Purchases passed to handlePurchase are acknowledged first if needed;
 * acknowledged ones run DelayedNavigation(activity, 1) on the UI thread. Leaving the screen via
 * back or the cross goes through onBackPressed, and when an interAdPair exists navigation is
 * posted after a second. onPause removes that post and onResume re-posts it while waitingForAd is
 * set.
 */
package com.example.hazelfilemanager.ui.inapp

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.os.Handler
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.view.Gravity
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.TextView
import app.home.BaseActivity
import b4.BillingCallback
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase
import com.example.hazelfilemanager.FileManagerApp
import com.example.hazelfilemanager.MainActivity
import d4.ActivityInAppPurchaseBinding
import filemanager.files.fileexplorer.R
import gd.CountdownState
import o5.LinkSpan
import o5.ListenerLinkSpan
import q0.AcknowledgeCallback
import q5.BillingManager
import app.extensions.PreferenceStore
import app.extensions.showView
import y4.ButtonClickListener
import y4.CountdownTask
import y4.DelayedNavigation
import y4.PurchaseListener
import java.util.ArrayList
import java.util.Timer

class InAppPurchaseActivity : BaseActivity() {
    lateinit var binding: ActivityInAppPurchaseBinding
    var billingManager: BillingManager? = null
    /**
     * Read from the launch intent in onCreate; it decides whether back goes to MainActivity or
     * just finishes normally.
     */
    var fromInAppScreen = false
    /**
     * While null, showSubscriptionDetails shows its text without a price.
     */
    var subscriptionPrice: String? = null
    /**
     * Replaced on every startCountdown call and cancelled whenever back is pressed.
     */
    var countdownTimer: Timer? = null
    var purchaseListener: PurchaseListener? = null
    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread for
     * activities.
     */
    val handler = Handler()
    var delayedNavigation: DelayedNavigation? = null
    var waitingForAd = false
    /**
     * Read only in onPostResume, where it clears the ad pair and returns to MainActivity.
     */
    var shouldReturnToMain = false

    val billingCallback = BillingCallback(this, 1)

    private object INITIAL_STATE {
        // 86,400 seconds, the length of a fresh countdown.
        const val DEFAULT_REMAINING_TIME = (24 * 60 * 60).toLong() // 24 hours
    }

    /**
     * remaining_time is stored in seconds and current_saved_time in milliseconds. Example: 3600 s
     * remaining saved 10 minutes ago gives elapsed 600, so 3000 is stored and the timestamp moves
     * to now.
     */
    fun startCountdown() {
        val appPrefs = PreferenceStore.getInstance(this)
        val state = CountdownState()
        val sharedPreferences = appPrefs.prefs

        // Defaults to 0 when nothing has been stored yet.
        state.remainingSeconds = sharedPreferences.getLong("remaining_time", 0L)
        val currentTime = System.currentTimeMillis()
        val savedTime = sharedPreferences.getLong("current_saved_time", 0L)

        // If it's the first start, initialize the countdown
        if (savedTime == 0L) {
            // Only the timestamp is written on first start; remaining_time stays unset until a
            // later resume.
            state.remainingSeconds = INITIAL_STATE.DEFAULT_REMAINING_TIME
            appPrefs.putLong("current_saved_time", currentTime)
        } else {
            // Resume from saved time
            val elapsedTime = ((currentTime - savedTime) / 1000).toInt()

            // Less than one full second since the last save changes neither preference.
            if (elapsedTime > 0) {
                state.remainingSeconds -= elapsedTime
                // Example: 100 s left and 500 s elapsed gives -400, so the in-memory count
                // restarts at a full day while the preference records 0.
                if (state.remainingSeconds < 0) {
                    state.remainingSeconds = INITIAL_STATE.DEFAULT_REMAINING_TIME
                    appPrefs.putLong("remaining_time", 0L)
                } else {
                    appPrefs.putLong("remaining_time", state.remainingSeconds)
                }
                // Moving the timestamp forward makes the next start subtract only the time since
                // now.
                appPrefs.putLong("current_saved_time", currentTime)
            }
        }

        // Cancel any existing timer
        countdownTimer?.cancel()

        // Create and start the timer, ticking every second
        countdownTimer = Timer()
        // The task gets the shared state, this activity and the prefs, and runs on the Timer's
        // background thread every 1000 ms starting immediately.
        countdownTimer?.scheduleAtFixedRate(CountdownTask(state, this, appPrefs), 0L, 1000L)
    }

    /**
     * Not cancelable, so only the OK button closes it.
     */
    fun showSubscriptionDetails() {
        val dialog = Dialog(this)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_subscription_details)
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
        )

        // This creates a drawable with a margin (inset)
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)

        // InsetDrawable with one value insets all four sides by 30 pixels, and the transparent
        // fill makes that inset show as a margin around the dialog.
        val margins = 30
        val insetDrawable =
            InsetDrawable(
                colorDrawable,
                margins,
            )

        // Apply the inset drawable as the window background
        dialog.window?.setBackgroundDrawable(insetDrawable)
        dialog.window?.setGravity(Gravity.CENTER)

        val skuPrice = dialog.findViewById<TextView>(R.id.tv_bullet_3_text)
        val okBtn = dialog.findViewById<TextView>(R.id.tv_okBtn)

        // With a price X the text reads "<pre> X <post>"; without one the price is left out.
        subscriptionPrice?.let {
            skuPrice.text = getString(R.string.subscriptions_pre_text) + " " + it + " " + getString(R.string.subscriptions_post_text)
        } ?: run {
            skuPrice.text = getString(R.string.subscriptions_pre_text) + " " + getString(R.string.subscriptions_post_text)
        }

        okBtn.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onBackPressed() {
        if (fromInAppScreen) {
            // With an ad pair held by the application, the content is hidden behind the loading
            // layout and navigation is deferred instead of happening at once.
            if ((applicationContext as FileManagerApp).interAdPair != null) {
                waitingForAd = true
                showView(binding.adLoadingLayout)
                binding.clRoot.visibility = View.INVISIBLE
                // Runs after 1000 ms unless onPause removes it first.
                delayedNavigation?.let { navigation ->
                    handler.postDelayed(navigation, 1000)
                }
            } else {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        } else {
            super.onBackPressed()
        }
        // Runs in every branch, including the plain super.onBackPressed path.
        countdownTimer?.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInAppPurchaseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing intent, missing extras or missing key all give false.
        fromInAppScreen = intent?.extras?.getBoolean("is_in_app_screen_should_show") == true

        // The cross shares the exact back logic, including the timer cancel.
        binding.ivCross.setOnClickListener {
            onBackPressed()
        }

        binding.tvPrivacyPolicy.setOnClickListener(ButtonClickListener(this, 2))

        binding.tvTermsAndConditions.setOnClickListener(ButtonClickListener(this, 1))

        binding.tvDetails.setOnClickListener {
            showSubscriptionDetails()
        }

        binding.clPurchase.setOnClickListener(ButtonClickListener(this, 4))

        val skuList = ArrayList<String>().apply {
            add(getString(R.string.monthly_subscription))
        }

        // The listeners are set on the class rather than the instance, so each new screen replaces
        // the ones set by any earlier screen.
        billingManager = BillingManager(this, billingCallback, skuList)
        BillingManager.purchaseCompleteListener = PurchaseListener(this, 0)
        BillingManager.priceLoadedListener = PurchaseListener(this, 1)

        // Runs on every creation; the countdown resumes from the stored values rather than
        // restarting.
        startCountdown()

        // Start the animation for the purchase button
        val animation = AnimationUtils.loadAnimation(this, R.anim.purchase_btn_anim)
        binding.clPurchase.startAnimation(animation)

        purchaseListener = PurchaseListener(this, 2)

        delayedNavigation = DelayedNavigation(this, 0)

        val textView = binding.tvSubscriptionPpTermsDetails
        val clickedTexts = PurchaseListener(this, 3)
        val terms = textView.context.getString(R.string.terms)
        val privacyPolicy = textView.context.getString(R.string.privacy_policy)
        val details = textView.context.getString(R.string.details)
        val fullTextFormat = textView.context.getString(R.string.full_text_in_app)
        // The format string must contain all three labels or the indexOf calls below return -1 and
        // setSpan fails.
        val fullText = String.format(fullTextFormat, terms, privacyPolicy, details)
        val spannableString = android.text.SpannableString(fullText)

        // Define the styles
        val termsLinkSpan = LinkSpan(textView, 1)
        val privacyPolicyLinkSpan = LinkSpan(textView, 0)
        val detailsLinkSpan = ListenerLinkSpan(textView, clickedTexts)
        val termsUnderlineSpan = UnderlineSpan()
        val privacyPolicyUnderlineSpan = UnderlineSpan()
        val detailsUnderlineSpan = UnderlineSpan()

        // indexOf finds the first occurrence, so a label that also appears earlier in the text
        // would be styled at the wrong place.
        spannableString.setSpan(
            termsLinkSpan,
            fullText.indexOf(terms),
            fullText.indexOf(terms) + terms.length,
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannableString.setSpan(
            termsUnderlineSpan,
            fullText.indexOf(terms),
            fullText.indexOf(terms) + terms.length,
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannableString.setSpan(
            privacyPolicyLinkSpan,
            fullText.indexOf(privacyPolicy),
            fullText.indexOf(privacyPolicy) + privacyPolicy.length,
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannableString.setSpan(
            privacyPolicyUnderlineSpan,
            fullText.indexOf(privacyPolicy),
            fullText.indexOf(privacyPolicy) + privacyPolicy.length,
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannableString.setSpan(
            detailsLinkSpan,
            fullText.indexOf(details),
            fullText.indexOf(details) + details.length,
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannableString.setSpan(
            detailsUnderlineSpan,
            fullText.indexOf(details),
            fullText.indexOf(details) + details.length,
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )

        // Set the text to the TextView
        textView.text = spannableString
        // LinkMovementMethod passes taps in the text to its clickable spans.
        textView.movementMethod = android.text.method.LinkMovementMethod.getInstance()
    }

    companion object {
        @JvmStatic
        fun handlePurchase(
            activity: InAppPurchaseActivity,
            purchase: Purchase,
        ) {
            for (sku in purchase.products) {
                if (activity.getString(R.string.monthly_subscription) == sku) {
                    // Unacknowledged purchases are acknowledged first; the callback handles the rest
                    if (!purchase.isAcknowledged) {
                        // Acknowledgement is skipped silently when billingManager or its
                        // billingClient is null.
                        val params: AcknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .build()
                        activity.billingManager
                            ?.billingClient
                            ?.acknowledgePurchase(params, AcknowledgeCallback(activity, 5))
                        // No navigation happens yet for this product; the acknowledge callback
                        // handles the rest.
                        continue
                    }

                    Log.e("mInAppPurchaseActivity", "afterPurchaseSuccess")
                    // runOnUiThread runs the task at once when already on the main thread and
                    // posts it otherwise.
                    activity.runOnUiThread(
                        DelayedNavigation(activity, 1),
                    )
                }
            }
        }
    }

    /**
     * Removing the pending navigation keeps it from firing while the screen is in the background;
     * onResume re-posts it if waitingForAd is set.
     */
    override fun onPause() {
        super.onPause()
        delayedNavigation?.let { navigation ->
            handler.removeCallbacks(navigation)
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        // The ad pair's reference is cleared and the field nulled before MainActivity starts, so
        // later back presses find no ad pair.
        if (shouldReturnToMain) {
            (applicationContext as FileManagerApp).interAdPair?.setInterAM(null)
            (applicationContext as FileManagerApp).interAdPair = null
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the one-second wait from the beginning after every resume.
        if (waitingForAd) {
            delayedNavigation?.let { navigation ->
                handler.postDelayed(navigation, 1000)
            }
        }
    }
}

/*
 * Binds the paywall layout by looking up each view by id once, when the binding is built, so every
 * property is ready right after inflate.
 */
package d4

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import filemanager.files.fileexplorer.R

/** The paywall screen (R.layout.activity_in_app_purchase). */
class ActivityInAppPurchaseBinding private constructor(val root: View) {
    val clRoot: View = root.findViewById(R.id.clRoot)
    val ivCross: ImageView = root.findViewById(R.id.ivCross)
    val tvTimer: TextView = root.findViewById(R.id.tvTimer)
    val tvDetails: TextView = root.findViewById(R.id.tvDetails)
    val clPurchase: View = root.findViewById(R.id.clPurchase)
    val tvSubscriptionPpTermsDetails: TextView = root.findViewById(R.id.tvSubscriptionPpTermsDetails)
    val tvPrivacyPolicy: TextView = root.findViewById(R.id.tvPrivacyPolicy)
    val tvTermsAndConditions: TextView = root.findViewById(R.id.tvTermsAndConditions)
    val adLoadingLayout: View = root.findViewById(R.id.adLoadingLayout)

    companion object {
        // Inflated with no parent and not attached, so the caller must set root as the content
        // view; a missing id fails as soon as the binding is built.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityInAppPurchaseBinding(inflater.inflate(R.layout.activity_in_app_purchase, null, false))
    }
}

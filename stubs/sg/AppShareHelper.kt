package sg

import android.content.Context
import android.content.Intent

/**
 * Stand-in for PremiumHelper's "share my app" helper (not served): lets the user send the app's
 * store link to another app.
 */
object AppShareHelper {
    @JvmStatic
    fun share(context: Context) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${context.packageName}")
        context.startActivity(Intent.createChooser(intent, null))
    }
}

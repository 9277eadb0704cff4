/*
 * Switches the process-wide default Locale and the resource configurations of a context and of its
 * application to a given language.
 */
package extensions

import android.content.Context
import java.util.Locale

/** Applies a language chosen on the language screen. */
object LocaleHelper {
    /**
     * Makes [languageCode] the language of the app's resources now; screens created later take it
     * from the saved "language_code" (common.AppLocale.wrap).
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun setLocale(context: Context, languageCode: String): Context {
        val locale = Locale(languageCode)
        Locale.setDefault(locale)
        // When the context is the application itself, the set holds one Resources, so that object
        // is updated only once.
        for (resources in setOf(context.resources, context.applicationContext.resources)) {
            val configuration = resources.configuration
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        // The same context comes back, not a wrapped one.
        return context
    }
}

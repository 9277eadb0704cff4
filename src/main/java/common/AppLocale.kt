/*
 * Reads the chosen language code from preferences and applies it three ways: as the JVM default
 * locale, as a new context built from a copied configuration, and by updating a resources
 * configuration in place.
 */
package common

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import app.extensions.PreferenceStore
import java.util.Locale

/** Applies the language the user chose (pref "language_code") to the app and to each screen. */
class AppLocale(context: Context) {
    val prefs: SharedPreferences = PreferenceStore.getInstance(context).prefs

    /**
     * A missing or empty code means no choice, so every caller leaves the system language alone.
     */
    private fun locale(): Locale? = prefs.getString("language_code", null)
        ?.takeIf { it.isNotEmpty() }?.let { Locale(it) }

    /** Makes the chosen language the default locale; null when none is chosen. */
    fun applyDefault(): Locale? = locale()?.also { Locale.setDefault(it) }

    /** [context] with the chosen language, or [context] itself when none is chosen. */
    fun wrap(context: Context): Context {
        val locale = applyDefault() ?: return context
        // A copy, so the original context's configuration stays unchanged.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    /** Keeps the app's own resources in the chosen language after a configuration change. */
    @Suppress("DEPRECATION")
    fun onConfigChanged(context: Context) {
        val locale = locale() ?: return
        // Unlike wrap, this changes the context's own configuration object before pushing it to
        // its resources.
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
    }
}

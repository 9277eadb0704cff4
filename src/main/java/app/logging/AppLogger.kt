/*
 * Forwards log calls to Timber's planted trees. The tag property also sets Timber's one-shot tag.
 */
package app.logging

import timber.log.Timber

/** The app's logger: a thin front over Timber, reached as AppLogger, AppLogger.instance or AppLogger.logger. */
object AppLogger {
    @JvmStatic
    val instance: AppLogger get() = this

    @JvmStatic
    val logger: AppLogger get() = this

    /** Tag of the next line logged. */
    var tag: String? = null
        set(value) {
            field = value
            // Timber applies this tag to the next log call only. A null value leaves Timber
            // untouched.
            if (value != null) Timber.tag(value)
        }

    @JvmStatic
    fun tag(tag: String) {
        this.tag = tag
    }

    /**
     * log and debug both log at debug level.
     */
    @JvmStatic
    fun log(message: String, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic
    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic
    fun error(t: Throwable, message: String) = Timber.e(t, message)
}

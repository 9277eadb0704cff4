/*
 * Makes a notification's expanded text assignable as a property; each assignment is passed
 * straight to BigTextStyle.bigText.
 */
package app.compat

import androidx.core.app.NotificationCompat

/** NotificationCompat.BigTextStyle whose text is set as the property [bigText]. */
class BigTextNotificationStyle : NotificationCompat.BigTextStyle() {
    var bigText: CharSequence? = null
        set(value) {
            field = value
            bigText(value)
        }
}

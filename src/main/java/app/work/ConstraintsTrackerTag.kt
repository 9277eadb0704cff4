/*
 * Shares one WorkManager-prefixed log tag for constraint-tracking messages.
 */
package app.work

import androidx.work.Logger

object ConstraintsTrackerTag {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")
}

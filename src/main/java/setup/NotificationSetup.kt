/*
 * Reads the saved interval once and schedules the alarm only when that interval is positive. The
 * optional callback runs afterwards in every case.
 */
package setup

import android.content.Context
import app.alarm.AlarmScheduler
import app.extensions.PreferenceStore

/**
 * Notification setup: schedules the periodic random notification. An interval of 0 (the default)
 * keeps it off, as RandomNotification reads it.
 */
object NotificationSetup {
    @JvmStatic
    fun start(context: Context, onDone: (() -> Unit)?) {
        val interval = PreferenceStore.getInstance(context).preferences
            .getLong("random_notification_interrupt_interval", 0L)
        // A negative saved value is handled like 0, so no alarm is scheduled.
        if (interval > 0L) AlarmScheduler.schedule(context, interval)
        onDone?.invoke()
    }
}

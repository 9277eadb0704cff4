/*
 * Arms a repeating wake-up alarm whose broadcasts go to RandomNotification.
 */
package app.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.example.hazelfilemanager.alarmmanager.RandomNotification

/** Schedules the periodic RandomNotification broadcast. */
object AlarmScheduler {

    /**
     * Repeats the RandomNotification broadcast every [interval] milliseconds, the first one
     * [interval] from now. The PendingIntent (request code 0, an intent for RandomNotification) is
     * the one RandomNotification cancels, so a new call replaces the earlier alarm.
     */
    @JvmStatic
    fun schedule(context: Context, interval: Long) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // A mutability flag is required for PendingIntents from API 31. FLAG_UPDATE_CURRENT reuses
        // a matching PendingIntent instead of making a second one.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, RandomNotification::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The alarm is inexact, so the system may shift each delivery to batch alarms, and
        // RTC_WAKEUP counts wall-clock time and wakes the device. With an interval of 3_600_000,
        // the first broadcast comes about an hour from now and then roughly hourly.
        alarmManager.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            System.currentTimeMillis() + interval,
            interval,
            pendingIntent
        )
    }
}

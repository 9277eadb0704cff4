/*
 * Posts a rotating reminder each time the alarm broadcast arrives, and adjusts that alarm on the
 * second delivery. Its state lives in preferences: a delivery counter, a message index and a
 * clicked flag. A shared notification id lives on NotificationContent. On every run it first
 * updates the counters and the alarm, then picks the message and advances the index. It then
 * creates the channels if needed, builds a child notification and a group summary, and posts the
 * child before the summary.
 */
package com.example.hazelfilemanager.alarmmanager

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import android.app.NotificationChannel
import androidx.core.app.NotificationCompat
import app.compat.BigTextNotificationStyle
import app.compat.NotificationBuilder
import com.example.hazelfilemanager.ui.splash.SplashActivity
import app.extensions.Analytics
import app.extensions.PreferenceStore
import filemanager.files.fileexplorer.R
import app.alarm.AlarmScheduler
import app.alarm.NotificationContent

class RandomNotification : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context makes the receiver do nothing at all, so no counter or index moves.
        if (context != null) {
            Analytics.logEvent(context, "random_notification_generate")
            // Get the next message index
            val messageIndex = PreferenceStore.getInstance(context).preferences.getInt("messageIndex", 0)
            // The counter goes up by exactly one per delivery, so with the default 0 the first
            // delivery stores 1 and only the second sees 1 and reaches the alarm branch below.
            val notificationCount =
                PreferenceStore.getInstance(context).preferences.getInt("notification_count", 0)
            val notificationInterval = PreferenceStore.getInstance(context)
                .preferences.getLong("random_notification_interrupt_interval", 0L)
            Log.e(
                "TAG",
                "onReceive RandomNotification: $notificationCount notificationCount $notificationInterval"
            )
            // This flag ends every run as false: each path clears it except the one where it was
            // already false.
            val isNotificationClicked =
                PreferenceStore.getInstance(context).getBoolean("is_notification_clicked", false)
            // Marks that the alarm branch already stored the incremented count, so the shared
            // increment below is skipped and the counter never rises by two.
            var isScheduled = false
            if (notificationCount == 1) {
                if (!isNotificationClicked) {
                    // an interval of zero turns the notification timer off
                    if (notificationInterval == 0L) {
                        val alarmManager =
                            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        val intent = Intent(context, RandomNotification::class.java)
                        // AlarmManager.cancel removes only alarms whose PendingIntent matches this
                        // one, meaning request code 0 and an intent aimed at this receiver.
                        val pendingIntent = PendingIntent.getBroadcast(
                            context,
                            0,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                        alarmManager.cancel(pendingIntent)
                        PreferenceStore.getInstance(context)
                            .putInt("notification_count", notificationCount + 1)
                    } else {
                        // A non-zero stored interval re-arms the alarm through the scheduler
                        // instead of cancelling it.
                        AlarmScheduler.schedule(context, notificationInterval)
                        PreferenceStore.getInstance(context)
                            .putInt("notification_count", notificationCount + 1)
                    }
                    isScheduled = true
                } else {
                    // If the user tapped an earlier reminder, the alarm is left as it is and only
                    // the flag is reset; the count still rises below.
                    PreferenceStore.getInstance(context).putBoolean("is_notification_clicked", false)
                }
            } else {
                PreferenceStore.getInstance(context).putBoolean("is_notification_clicked", false)
            }
            if (!isScheduled) {
                PreferenceStore.getInstance(context)
                    .putInt("notification_count", notificationCount + 1)
            }

            // The message shown is the one at the stored index, and the index that follows is
            // saved for next time.
            val notificationMessage =
                context.getString(NotificationContent.notificationTextList[messageIndex])
            // Wraps around the list: with 5 messages, index 4 is shown now and 0 is stored next.
            val newMessageIndex = (messageIndex + 1) % NotificationContent.notificationTextList.size
            PreferenceStore.getInstance(context).putInt("messageIndex", newMessageIndex)
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            // Build the notification
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Android 12 (API 31) and later require every PendingIntent to state its mutability,
            // so the mutable flag is added only there.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            val mainIntent = Intent(context, SplashActivity::class.java)
            // Carries the index of the message being shown now, not the advanced one just saved.
            mainIntent.putExtra("notification_index", messageIndex)
            mainIntent.putExtra("notification", true)
            // NEW_TASK is needed to start an activity from a receiver's context, and CLEAR_TASK
            // makes the tap start the splash screen in a fresh task.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // The request code is fixed and extras don't make intents distinct, so
            // FLAG_UPDATE_CURRENT rewrites the one shared PendingIntent. Every posted reminder
            // then opens with the latest message index.
            val pendingIntent = PendingIntent.getActivity(
                context,
                100,
                mainIntent,
                flags
            )

            // create CHANNEL
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val list = notificationManager.notificationChannels

                // Channels are created only while the reminder's own are missing (the app's other
                // channels don't count). On API 26+ the channel settings, not the per-notification
                // sound, decide how the alert sounds.
                if (list.none { it.id == "CHANNEL_ID_RANDOM" }) {
                    // The child channel is high importance so it can make a sound and pop up; the
                    // summary channel is low so the bundle itself stays quiet.
                    val notificationChannelRandom = NotificationChannel("CHANNEL_ID_RANDOM", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
                    notificationManager.createNotificationChannel(notificationChannelRandom)
                    val notificationChannelSummary = NotificationChannel("BUNDLE_ID_RANDOM", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
                    notificationManager.createNotificationChannel(notificationChannelSummary)
                }
            }
            // The summary shares the group key with the children so the system bundles them under
            // it; it is given no sound of its own.
            val summaryBuilder =
                NotificationBuilder(context, "BUNDLE_ID_RANDOM").apply {
                    notification.icon = R.mipmap.ic_launcher
                    setContentTitle(context.getString(R.string.app_name))
                    contentText = NotificationBuilder.limitCharSequenceLength(notificationMessage)
                    contentIntent = pendingIntent
                    groupKey = "bundle_notification_100"
                    groupSummary = true
                    // maximum priority
                    priority = NotificationCompat.PRIORITY_MAX
                    setFlag(Notification.FLAG_AUTO_CANCEL, true)
                    val bigTextStyle = BigTextNotificationStyle()
                    bigTextStyle.bigText = NotificationBuilder.limitCharSequenceLength(notificationMessage)
                    setStyle(bigTextStyle)
                }
            // Advances the shared child id and skips 100, which is kept for the summary: 100
            // becomes 101 and 105 becomes 106.
            if (NotificationContent.notificationId == 100) {
                NotificationContent.notificationId = 101
            } else {
                NotificationContent.notificationId += 1
            }
            // The child is the notification that carries the sound settings, and the channel check
            // above ensures its channel exists before it is posted.
            val builder = NotificationBuilder(context, "CHANNEL_ID_RANDOM")
                .apply {
                    notification.icon = R.mipmap.ic_launcher
                    setContentTitle(context.getString(R.string.app_name))
                    contentText = NotificationBuilder.limitCharSequenceLength(notificationMessage)
                    contentIntent = pendingIntent
                    groupKey = "bundle_notification_100"
                    groupSummary = false
                    // maximum priority
                    priority = NotificationCompat.PRIORITY_MAX
                    notification.sound = defaultSoundUri
                    notification.audioStreamType = Notification.STREAM_DEFAULT
                    // play the sound as a notification
                    notification.audioAttributes = NotificationBuilder.AudioAttributesHelper.build(
                        NotificationBuilder.AudioAttributesHelper.setUsage(
                            NotificationBuilder.AudioAttributesHelper.setContentType(
                                NotificationBuilder.AudioAttributesHelper.createBuilder(),
                                AudioAttributes.CONTENT_TYPE_SONIFICATION
                            ),
                            AudioAttributes.USAGE_NOTIFICATION
                        )
                    )
                    // Auto-cancel removes the notification from the shade when the user taps it.
                    setFlag(Notification.FLAG_AUTO_CANCEL, true)
                    val bigTextStyle = BigTextNotificationStyle()
                    bigTextStyle.bigText = NotificationBuilder.limitCharSequenceLength(notificationMessage)
                    setStyle(bigTextStyle)
                }

            // Show the notification
            notificationManager.notify(NotificationContent.notificationId, builder.build())
            // Posted after the child under the fixed id 100, so each run replaces the single
            // summary while children pile up under their own ids.
            notificationManager.notify(100, summaryBuilder.build())
        }
    }
}

/*
 * Covers two notifications: the one posted when the media scanner reports a new photo, and the
 * scheduled reminder. newPhotoScanned() writes a real PNG and hands the receiver the scanner
 * broadcast directly; the tests then wait for the notification and read the image rows stored in
 * the app database. reminderFires() schedules the alarm through the app's scheduler and fires it
 * through the AlarmManager shadow. Both notifications must open SplashActivity with the
 * notification extra set.
 */
package app

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import app.alarm.AlarmScheduler
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.receivers.MediaScannerReceiver
import com.example.hazelfilemanager.ui.splash.SplashActivity
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private lateinit var root: File
    /**
     * These are getters, not stored values, so each test reads the application of its own
     * Robolectric environment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = app.getSystemService(NotificationManager::class.java)

    @Before
    fun device() {
        Device.fresh()
        root = Device.storage(1000, 500)
        Device.mediaStore()
        Device.allFilesAccess(true)
    }

    /** A photo just taken, and the media scanner's broadcast for it as the system delivers it. */
    private fun newPhotoScanned(): File {
        val photo = File(root, "DCIM/Camera/new.png").apply { parentFile!!.mkdirs() }
        // An 8 × 8 bitmap compressed to PNG gives the receiver real image bytes rather than an
        // empty file.
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        MediaScannerReceiver().onReceive(app, Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photo)))
        return photo
    }

    /**
     * Database reads run on Dispatchers.IO because Room refuses main-thread queries by default;
     * the result is the list of stored paths.
     */
    private fun imageRows() = runBlocking(Dispatchers.IO) { AppDatabase.getInstance(app)!!.mediaDao().getAllImageData().map { it.path } }

    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun aNewPhotoIsRecordedAndAnnounced() {
        val photo = newPhotoScanned()
        // 11 is the notification id the test expects; eventually waits because the receiver
        // handles the file after a delay.
        val posted = Device.eventually { shadowOf(manager).getNotification(11)!! }
        // The title counts the new files: one photo gives "1 " followed by the new_file_added
        // string.
        assertEquals("1 ${app.getString(R.string.new_file_added)}", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("new.png", posted.text())
        assertEquals(listOf(photo.path), imageRows())
        // The tap target is read from the Intent saved in the PendingIntent.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        assertTrue(tap.getBooleanExtra("notification", false))
    }

    @Test
    fun aPhotoTakenWhileTheAppIsOnScreenIsNotAnnounced() {
        // With MainActivity on screen, the same broadcast must neither post a notification nor add
        // a database row.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        newPhotoScanned()
        // the receiver looks at the file a second after the broadcast
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(manager).getNotification(11))
        assertEquals(emptyList<String>(), imageRows())
    }

    /** The reminder's alarm, scheduled as the app schedules it, goes off. */
    private fun reminderFires() {
        // The delay is one hour, 3,600,000 ms; the shadow fires the next scheduled alarm at once
        // instead of waiting.
        AlarmScheduler.schedule(app, 3_600_000L)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theReminderPostsItsMessageOnAChannel() {
        reminderFires()
        // Group summaries are filtered out, so exactly one message notification must remain.
        val message = shadowOf(manager).allNotifications.single { it.flags and Notification.FLAG_GROUP_SUMMARY == 0 }
        assertEquals(app.getString(R.string.random_notification_1), message.text())
        assertNotNull(manager.getNotificationChannel(message.channelId))
        val tap = shadowOf(message.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        assertTrue(tap.getBooleanExtra("notification", false))
    }

    @Test
    fun theReminderHasItsChannelAfterTheNewFileAndPlayerChannels() {
        // made by the new-file notification and the music player
        manager.createNotificationChannel(NotificationChannel("New_Media", "New_Media", NotificationManager.IMPORTANCE_DEFAULT))
        // Both of these channels exist before the reminder fires; every notification the reminder
        // posts must still name a channel that exists.
        manager.createNotificationChannel(NotificationChannel("FOREGROUND_CHANNEL_ID", "Music", NotificationManager.IMPORTANCE_LOW))
        reminderFires()
        shadowOf(manager).allNotifications.forEach { assertNotNull(manager.getNotificationChannel(it.channelId)) }
        // The count stays at two even with the other channels present.
        assertEquals(2, shadowOf(manager).allNotifications.size)
    }
}

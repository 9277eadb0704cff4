/*
 * Robolectric tests that play real WAV files through the app's audio player. A tap in the Audio
 * list opens the player screen, and the service that screen starts is run by hand. The tests check
 * the player's index, the current-file LiveData, the notification's RemoteViews and the player's
 * controls. Three silent 30-second songs form the queue. A shadowed AudioTrack consumes frames
 * only as fast as the fake clock moves, so idling the main looper for a span of time lets playback
 * advance. Player state is held in AudioPlayerService's companion, so it is released after every
 * test.
 */
package app

import android.app.NotificationManager
import android.content.Intent
import android.media.AudioTrack
import android.os.Looper
import android.os.SystemClock
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.FileAdapter2
import app.dialogs.SingleFileProperties
import app.extensions.PreferenceStore
import app.player.FileActionDialog
import com.example.hazelfilemanager.services.AudioPlayerService
import com.example.hazelfilemanager.ui.audioplayer.AudioPlayerActivity
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import com.google.android.exoplayer2.Player
import filelist.AudioQueueAdapter
import filemanager.files.fileexplorer.R
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import model.ActivitySource
import model.FolderType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTimeAudioTrack::class])
class AudioPlayerTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The expected queue order matches the modification times set in device().
     */
    private val names = listOf("Alpha.wav", "Beta.wav", "Gamma.wav")
    private lateinit var root: File

    @Before
    fun device() {
        Device.fresh()
        root = Device.storage(1000, 500)
        Device.mediaStore()
        Device.allFilesAccess(true)
        // Each song is one minute older than the one before it, which gives the order the queue
        // assertions expect.
        val now = System.currentTimeMillis()
        // newest first: Alpha, Beta, Gamma
        listOf("Alpha", "Beta", "Gamma").forEachIndexed { i, name ->
            File(root, "Music/$name.wav").apply { parentFile!!.mkdirs(); writeBytes(wav()); setLastModified(now - i * 60_000L) }
        }
    }

    @After
    fun stopPlayer() {
        // The player and the running flag are static on the service, so without this the next test
        // would find the previous player.
        AudioPlayerService.releasePlayer()
        AudioPlayerService.running = false
    }

    /** 30 s of silence: 8 kHz, 16-bit, mono PCM. */
    private fun wav(): ByteArray {
        // 16000 bytes per second (8000 samples of 2 bytes) times 30 seconds gives 480000 data
        // bytes.
        val data = 16000 * 30
        return ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN).apply {
            // The RIFF size counts everything after its own 8 bytes: the 36 remaining header bytes
            // plus the data.
            put("RIFF".toByteArray()); putInt(36 + data); put("WAVEfmt ".toByteArray())
            // The fmt chunk is 16 bytes: format 1 (PCM), 1 channel, 8000 Hz, byte rate 16000,
            // block align 2 and 16 bits per sample.
            putInt(16); putShort(1); putShort(1); putInt(8000); putInt(16000); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(data)
        }.array()
    }

    /** The Audio screen from the home page; a tap on its song [index] opens the player with the list of [songs]. */
    private fun tapSong(index: Int, songs: Int = 3): AudioPlayerActivity {
        // The extras match what the home page sends: the audio folder type and the activity it
        // came from.
        val intent = Intent(app, BaseMediaActivity::class.java).putExtra("folder_type", FolderType.AUDIO.value)
            .putExtra("from_activity", ActivitySource.MainActivity.value)
        val audio = Robolectric.buildActivity(BaseMediaActivity::class.java, intent).setup().get()
        val files = audio.mediaPagerAdapter.filesFragment
        // Waits until the list holds every song, so the row at index exists when it is tapped.
        Device.eventually { assertEquals(songs, files.listAdapter!!.files.size) }
        (holder(files.binding.recyclerView, index) as FileAdapter2.FileViewHolder).binding.contentRoot.performClick()
        // The tap starts the player for a result. Robolectric only records that, so the player
        // screen is built from the recorded Intent.
        val player = shadowOf(audio).nextStartedActivityForResult.intent
        assertEquals(AudioPlayerActivity::class.java.name, player.component!!.className)
        assertTrue(player.getBooleanExtra("is_new_list", false))
        return Robolectric.buildActivity(AudioPlayerActivity::class.java, player).setup().get()
    }

    private fun holder(list: RecyclerView, index: Int): RecyclerView.ViewHolder {
        // A RecyclerView creates view holders only during layout, so it is measured and laid out
        // at 1000x2000 first. The !! fails for a row outside that area.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(index)!!
    }

    /**
     * The service the player screen started, run as Android runs it; the song at [index] is on,
     * loaded and playing: the player has reported its tracks and is past buffering, as it is by the
     * time a user hears the song, so a moved clock passes while the song plays.
     */
    private fun service(index: Int): AudioPlayerService {
        // startCommand(0, 1) delivers the recorded Intent with no flags and start id 1, following
        // create as the system would.
        val service = Robolectric.buildService(AudioPlayerService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        playing(index)
        Device.eventually {
            // Non-empty tracks and isPlaying show that preparation has finished. Only after that
            // does advancing the clock count as playing time.
            assertFalse(AudioPlayerService.player!!.currentTracks.isEmpty)
            assertTrue(AudioPlayerService.player!!.isPlaying)
        }
        return service
    }

    private fun playing(index: Int) = Device.eventually {
        // The player's index and the LiveData the screens observe must agree.
        assertEquals(index, AudioPlayerService.player!!.currentMediaItemIndex)
        assertEquals(names[index], AudioPlayerService.currentFileLive.value!!.name)
    }

    private fun shownInNotification(service: AudioPlayerService, id: Int = 11): String {
        // 11 is the id the service posts its foreground notification under, as the first test
        // asserts.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(id)
        // Applies the notification's RemoteViews to a throwaway parent to read the text the user
        // would see.
        return notification.contentView.apply(app, FrameLayout(app)).findViewById<TextView>(R.id.tv_name).text.toString()
    }

    /** The play / pause icon the notification shows. */
    private fun iconInNotification(): Int {
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(11)
        // createdFromResId gives the resource the drawable was loaded from, so it can be compared
        // with R.drawable ids.
        return shadowOf(notification.contentView.apply(app, FrameLayout(app)).findViewById<ImageView>(R.id.img_play).drawable).createdFromResId
    }

    @Test
    fun tappedSongPlaysItsListWithNextAndPreviousAndANotification() {
        val player = tapSong(1)
        // The whole Audio list becomes the queue, not only the tapped song.
        assertEquals(names, AudioPlayerService.audioList.map { it.name })
        val service = service(1)
        assertEquals("Beta.wav", player.binding.songTitle.text)
        assertEquals(11, shadowOf(service).lastForegroundNotificationId)
        assertEquals("Beta.wav", shownInNotification(service))
        player.binding.nextButton.performClick()
        playing(2)
        assertEquals("Gamma.wav", player.binding.songTitle.text)
        assertEquals("Gamma.wav", shownInNotification(service))
        // the queue repeats: next on the last song comes round to the first
        player.binding.nextButton.performClick()
        playing(0)
        // Previous on the first song wraps back to the last one.
        player.binding.previousButton.performClick()
        playing(2)
    }

    @Test
    fun aSongThatEndsGivesWayToTheNextAndTheNotificationNamesIt() {
        val player = tapSong(1)
        val service = service(1)
        // 31 seconds of fake time is longer than the 30-second song. The shadowed track's head
        // reaches the end, so the player moves from Beta to Gamma.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        playing(2)
        assertEquals("Gamma.wav", player.binding.songTitle.text)
        assertEquals("Gamma.wav", shownInNotification(service))
    }

    @Test
    fun repeatButtonCyclesRepeatOneShuffleAndRepeatAll() {
        val player = tapSong(0)
        service(0)
        val store = PreferenceStore.getInstance(app)
        // Each press steps the stored mode from 0 to 1, 2 and back to 0. Mode 1 maps to
        // REPEAT_MODE_ONE, mode 2 to shuffle with repeat off, and mode 0 to REPEAT_MODE_ALL.
        for ((mode, repeat, shuffle) in listOf(Triple(1, Player.REPEAT_MODE_ONE, false), Triple(2, Player.REPEAT_MODE_OFF, true),
            Triple(0, Player.REPEAT_MODE_ALL, false))) {
            player.binding.repeatButton.performClick()
            // Idling lets the click's posted work reach the player and the preference before they
            // are read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(mode, store.getInt("repeat_mode", -1))
            assertEquals(repeat, AudioPlayerService.player!!.repeatMode)
            assertEquals(shuffle, AudioPlayerService.player!!.shuffleModeEnabled)
        }
    }

    @Test
    fun pauseAndPlayShowTheirStateInTheNotification() {
        val player = tapSong(1)
        service(1)
        // While playing, the notification shows the pause icon; after a pause it shows the play
        // icon, and the icon switches back on resume.
        assertEquals(R.drawable.ic_pause_notification, iconInNotification())
        player.binding.playPauseButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AudioPlayerService.player!!.playWhenReady)
        assertEquals(R.drawable.ic_play_notification, iconInNotification())
        player.binding.playPauseButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.drawable.ic_pause_notification, iconInNotification())
    }

    @Test
    fun aSongThatCannotPlayGivesWayToTheNextWhichPlays() {
        // 1000 zero bytes have no WAV header, so the test expects the player to skip Alpha and
        // play Beta.
        File(root, "Music/Alpha.wav").writeBytes(ByteArray(1000))
        val player = tapSong(0)
        service(1)
        assertEquals("Beta.wav", player.binding.songTitle.text)
    }

    @Test
    fun aLoneSongThatCannotPlayStopsThePlayerAndItsNotification() {
        File(root, "Music/Beta.wav").delete()
        File(root, "Music/Gamma.wav").delete()
        File(root, "Music/Alpha.wav").writeBytes(ByteArray(1000))
        // Only one song is left, so the list wait expects a size of 1.
        tapSong(0, songs = 1)
        // The service is started here rather than through service(), because that helper would
        // wait for a song that never plays.
        Robolectric.buildService(AudioPlayerService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // the notification a second after the start is up before the song is tried
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Device.eventually { assertFalse(AudioPlayerService.running) }
        // getNotification returns null once notification 11 has been cancelled.
        assertNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(11))
    }

    /** The queue rows shown highlighted as the song playing. */
    private fun highlighted(queue: RecyclerView) = (0 until queue.adapter!!.itemCount).filter {
        (holder(queue, it) as AudioQueueAdapter.ViewHolder).binding.itemSearchNameTV.currentTextColor == app.getColor(R.color.song_item_text_selected)
    }

    @Test
    fun queueHighlightsThePlayingSongAndATapPlaysAnother() {
        val player = tapSong(1)
        service(1)
        val queue = player.binding.queueList
        assertEquals(names, (queue.adapter as AudioQueueAdapter).files.map { it.name })
        // Only the playing song's row uses the selected text colour.
        assertEquals(listOf(1), highlighted(queue))
        (holder(queue, 2) as AudioQueueAdapter.ViewHolder).binding.songItemRoot.performClick()
        playing(2)
        assertEquals(listOf(2), highlighted(queue))
        assertEquals("Gamma.wav", player.binding.songTitle.text)
        player.binding.nextButton.performClick()
        playing(0)
        // Next from Gamma wraps to Alpha, and the highlight follows the player.
        assertEquals(listOf(0), highlighted(queue))
    }

    @Test
    fun songTitleOpensItsActionsRepeatModeAndProperties() {
        val player = tapSong(2)
        service(2)
        player.binding.songTitle.performClick()
        val actions = ShadowDialog.getLatestDialog() as FileActionDialog
        assertEquals("Gamma.wav", actions.binding!!.titleText.text)
        actions.binding!!.repeatModeRow.performClick()
        // One press switches to repeat-one, shown as repeatCurrent. The player gets
        // REPEAT_MODE_ONE and the preference is saved as 1.
        assertEquals(app.getString(R.string.repeatCurrent), actions.binding!!.repeatModeText.text)
        Device.eventually { assertEquals(1, PreferenceStore.getInstance(app).getInt("repeat_mode", -1)) }
        assertEquals(Player.REPEAT_MODE_ONE, AudioPlayerService.player!!.repeatMode)
        actions.binding!!.propertiesRow.performClick()
        val properties = ShadowDialog.getLatestDialog() as SingleFileProperties
        assertTrue(properties.isShowing)
        assertEquals("Gamma.wav", (properties.binding.fileNameText as TextView).text)
        // Opening the properties dialog closes the actions dialog.
        assertFalse(actions.isShowing)
        // closed, the actions open again
        shadowOf(Looper.getMainLooper()).idle()
        player.binding.songTitle.performClick()
        // Tapping the title again shows an actions dialog once more.
        assertTrue((ShadowDialog.getLatestDialog() as FileActionDialog).isShowing)
    }
}

/**
 * The sound output plays in real time, as a device's does: the host's own counts each frame as
 * played once written, so a song would end as soon as it is decoded.
 */
@Implements(AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    /**
     * Stays -1 until the first position query, which starts the clock.
     */
    private var start = -1L

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        if (start < 0) start = SystemClock.elapsedRealtime()
        // Caps the written-frame count at the elapsed milliseconds times sampleRate / 1000. At
        // 8000 Hz, 1500 ms allows at most 12000 frames, so a 30-second song ends only after 30
        // seconds of clock time.
        return minOf(super.getPlaybackHeadPosition().toLong(), (SystemClock.elapsedRealtime() - start) * track.sampleRate / 1000).toInt()
    }
}

/*
 * Checks the app's extension helpers one by one on a Robolectric host: which screen opens each
 * file type, trash names, numbering of clashing copies, size formatting, hidden-path rules and the
 * SD card path lookup. The files are real one-byte files written under Download on the shadow
 * external storage. The settings store singleton is cleared before each test so that a preference
 * written in one test, such as show_hidden, is not seen by the next.
 */
package app

import android.content.Intent
import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.preference.PreferenceManager
import app.extensions.PreferenceStore
import app.extensions.buildTrashPath
import app.extensions.formatFileSize
import app.extensions.getOriginalName
import app.extensions.getUniqueFile
import app.extensions.isHiddenAndNotShown
import app.extensions.isHiddenPath
import app.extensions.isSdCardPathAvailable
import app.extensions.openFile
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.audioplayer.AudioPlayerActivity
import com.example.hazelfilemanager.ui.imageviewer.ImageViewerActivity
import com.example.hazelfilemanager.ui.pdfviewer.PDFViewerUIActivity
import com.example.hazelfilemanager.ui.videoplayer.VideoPlayerActivity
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ExtensionsTest {
    /**
     * JUnit creates a new instance of the class for each test, so these initialisers run again and
     * each test gets its own application and Download folder.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val dir = File(Environment.getExternalStorageDirectory(), "Download").apply { mkdirs() }

    /**
     * Writes a single character so each name exists as a real file; calling it again for the same
     * name just overwrites it.
     */
    private fun file(name: String) = File(dir, name).apply { writeText("x") }

    @Before
    fun freshStore() {
        PreferenceStore.instance = null
    }

    @Test
    fun eachFileTypeOpensInItsViewer() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // openFile needs a registered launcher. Its result callback is empty because only the
        // started intents are checked.
        val launcher = activity.activityResultRegistry.register("open", ActivityResultContracts.StartActivityForResult()) {}
        // Two mp3 files let the audio case show the clicked item's position among same-type files:
        // g.mp3 comes after c.mp3, so its index is 1, not its index 6 in the whole list.
        val names = listOf("a.jpg", "b.mp4", "c.mp3", "d.pdf", "e.zip", "f.txt", "g.mp3")
        val list = ArrayList(names.map { FileData(name = it, path = file(it).path) })
        var archiveOpened = false
        // Resets the archive flag, opens the named entry and pops the next started intent, which
        // is null when nothing was started.
        fun open(name: String): Intent? {
            archiveOpened = false
            activity.openFile(list.first { it.name == name }, list, launcher) { archiveOpened = true }
            return shadowOf(activity).nextStartedActivity
        }
        assertEquals(ImageViewerActivity::class.java.name, open("a.jpg")!!.component!!.className)
        // The image viewer's list holds only the images from the given list, and a.jpg is the only
        // one.
        assertEquals(listOf("a.jpg"), ImageViewerActivity.imageList.map { it.name })
        assertEquals(VideoPlayerActivity::class.java.name, open("b.mp4")!!.component!!.className)
        val audio = open("g.mp3")!!
        assertEquals(AudioPlayerActivity::class.java.name, audio.component!!.className)
        assertEquals(1, audio.getIntExtra("clicked_index", -1))
        // written through AppPreferences, read through PreferenceStore as the player service does
        assertEquals(1, PreferenceStore.getInstance(context).prefs.getInt("clicked_index", -1))
        assertEquals(PDFViewerUIActivity::class.java.name, open("d.pdf")!!.component!!.className)
        // An archive starts no activity; the callback passed to openFile runs instead.
        assertNull(open("e.zip"))
        assertTrue(archiveOpened)
        val other = open("f.txt")!!
        // Any other type is offered through a chooser that wraps an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_CHOOSER, other.action)
        assertEquals(Intent.ACTION_VIEW, other.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }

    @Test
    fun trashedNameGivesBackTheOriginalName() {
        // The trashed path keeps the given folder as parent and a .trashed- prefix on the name,
        // and getOriginalName recovers my-report.pdf from that name.
        val trashed = File("my-report.pdf".buildTrashPath("/trash"))
        assertEquals("/trash", trashed.parent)
        assertTrue(trashed.name.startsWith(".trashed-"))
        assertEquals("my-report.pdf", trashed.name.getOriginalName())
    }

    @Test
    fun copyOfAnExistingNameIsNumbered() {
        // With a.txt and a(1).txt both present, the first free number is 2.
        file("a.txt")
        file("a(1).txt")
        assertEquals("a(2).txt", File(dir, "a.txt").getUniqueFile(dir.path).name)
        val folder = File(dir, "docs").apply { mkdirs() }
        // A folder has no extension, so the number goes at the end: docs becomes docs(1).
        assertEquals("docs(1)", folder.getUniqueFile(dir.path).name)
    }

    @Test
    fun sizesAreFormattedWithTheirUnit() {
        // Worked values: 1536 is 1.5 × 1024; 5 shl 20 is 5 × 1024²; (2 shl 30) + (1 shl 28) is 2
        // GiB plus a quarter GiB. Units step by 1024, and a whole number shows no decimals (5 MB).
        assertEquals("512 Bytes", formatFileSize(512))
        assertEquals("1.5 KB", formatFileSize(1536))
        assertEquals("5 MB", formatFileSize(5L shl 20))
        assertEquals("2.25 GB", formatFileSize((2L shl 30) + (1L shl 28)))
    }

    @Test
    fun hiddenPathsFollowTheSetting() {
        // The .thumbs folder in the middle of the path is enough to make the path hidden.
        assertTrue("/storage/emulated/0/.thumbs/a.jpg".isHiddenPath())
        assertFalse("/storage/emulated/0/DCIM/a.jpg".isHiddenPath())
        // With show_hidden unset a dot name counts as hidden and not shown; once the store holds
        // true, the same name is shown.
        assertTrue(isHiddenAndNotShown(context, ".nomedia"))
        PreferenceStore.getInstance(context).putBoolean("show_hidden", true)
        assertFalse(isHiddenAndNotShown(context, ".nomedia"))
    }

    @Test
    fun sdPathSavedInTheDefaultPreferencesIsSeenByTheStore() {
        // The SD path is written through the default SharedPreferences, not through
        // PreferenceStore, and the store's lookup still finds it.
        assertFalse(context.isSdCardPathAvailable())
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sd_path", dir.path).apply()
        assertTrue(context.isSdCardPathAvailable())
    }
}

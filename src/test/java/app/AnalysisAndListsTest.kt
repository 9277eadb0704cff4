/*
 * Robolectric tests that drive the storage analysis screen, the category lists it opens, and their
 * selection actions: favourite, properties and share. They run against fake storage holding eight
 * files of distinct sizes. Every test starts from the home page's Analyse button, reads each
 * started Intent from the shadow activity and builds the next screen from it, because Robolectric
 * records started activities instead of launching them. Data that loads in the background is
 * checked through Device.eventually. The selection carries from one action to the next within a
 * test, so the order of select calls decides what each action sees.
 */
package app

import android.app.Dialog
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.adapter.FileListAdapter
import app.extensions.PreferenceStore
import app.extensions.formatFileSize
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.dbmodel.FavoriteFile
import com.example.hazelfilemanager.ui.files.FilesActivity
import com.example.hazelfilemanager.ui.home.HomeFragment
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import com.example.hazelfilemanager.ui.mitara.MitaRa
import com.example.hazelfilemanager.ui.more.MoreActivity
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import model.FolderType
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class AnalysisAndListsTest {
    /**
     * The storage root is rebuilt before each test, and every test file is created under it.
     */
    private lateinit var root: File
    /**
     * These are getters, so each use looks up the application and the DAO again instead of keeping
     * them across tests.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = AppDatabase.getInstance(app)!!.favoriteDao()

    /**
     * setup() takes the activity through create, start, resume and visible, so its views and
     * binding exist when it returns.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    @Before
    fun device() {
        Device.fresh()
        root = Device.storage(1000, 500)
        Device.mediaStore()
        Device.allFilesAccess(true)
        // Each size doubles the one before, so every category total in the analysis is a distinct
        // sum. h.docx sits in Download, so it is counted both as a document and as a download.
        mapOf(
            "DCIM/a.jpg" to 1000, "DCIM/b.png" to 2000, "Movies/c.mp4" to 4000, "Music/d.mp3" to 8000,
            "Documents/e.pdf" to 16000, "Documents/f.txt" to 32000, "Download/g.zip" to 64000, "Download/h.docx" to 128000
        ).forEach { (path, size) -> File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) } }
    }

    /** The storage analysis as the home page's Analyse button opens it. */
    private fun analysis(): MitaRa {
        val main = start(MainActivity::class.java)
        // Idling runs pending fragment transactions, so the HomeFragment is attached before the
        // lookup. single() fails unless exactly one is found.
        shadowOf(Looper.getMainLooper()).idle()
        main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().binding!!.internalAnalyseButton.performClick()
        return start(MitaRa::class.java, shadowOf(main).nextStartedActivity)
    }

    /** The Intent a row of the analysis builds. */
    private fun MitaRa.open(row: View): Intent {
        row.performClick()
        // nextStartedActivity also removes the Intent from the shadow's queue, so each call
        // returns the Intent this row just started.
        return shadowOf(this).nextStartedActivity
    }

    private fun list(intent: Intent) = start(FilesActivity::class.java, intent)

    /**
     * Waits for e.pdf, f.txt and h.docx to appear before returning, so later lookups by name find
     * their rows.
     */
    private fun documents() = analysis().let { list(it.open(it.binding.documentsAnalyser)) }
        .also { Device.eventually { assertEquals(3, it.names().size) } }

    /**
     * The names are turned into a set, so the adapter's sort order does not affect comparisons.
     */
    private fun FilesActivity.names() = (adapter as FileListAdapter).files.map { it.name }.toSet()

    /** Long-presses the row of [name], or taps it when a selection is on. */
    private fun FilesActivity.select(name: String) {
        val position = (adapter as FileListAdapter).files.indexOfFirst { it.name == name }
        // The lookup is retried because the RecyclerView may not have laid out the row when the
        // list data arrives. A name that is not in the list gives position -1, and the lookup can
        // then never succeed.
        val row = Device.eventually {
            (binding.recyclerView.findViewHolderForAdapterPosition(position) as FileListAdapter.FileViewHolder).binding.contentRoot
        }
        // While the options bar shows, a tap adds the row to the current selection; otherwise a
        // long press starts a new selection with it.
        if (binding.optionsBar.barLayout.visibility == View.VISIBLE) row.performClick() else row.performLongClick()
    }

    private fun favourites(): FilesActivity {
        val more = start(MoreActivity::class.java)
        // Opens the More screen's category with type 9 and returns the list screen it starts.
        more.openCategory(MoreActivity.categories(more).single { it.type == 9 })
        return list(shadowOf(more).nextStartedActivity)
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun analysisShowsCategorySizesAndRowsOpenTheirLists() {
        val screen = analysis()
        val b = screen.binding
        // Expected totals: images a.jpg+b.png = 3000, video 4000, music 8000, documents
        // e.pdf+f.txt+h.docx = 176000, the Download folder g.zip+h.docx = 192000, archives g.zip =
        // 64000.
        Device.eventually {
            assertEquals(formatFileSize(3000), b.bottomTV.text.toString())
            assertEquals(formatFileSize(4000), b.footerTV.text.toString())
            assertEquals(formatFileSize(8000), b.headerTV.text.toString())
            assertEquals(formatFileSize(16000 + 32000 + 128000), b.sizeTV.text.toString())
            assertEquals(formatFileSize(64000 + 128000), b.dateTV.text.toString())
            assertEquals(formatFileSize(64000), b.infoTV.text.toString())
        }
        for ((row, type) in listOf(
            b.imageAnalyser to FolderType.IMAGE, b.videoAnalyser to FolderType.VIDEO, b.musicAnalyser to FolderType.AUDIO,
            b.documentsAnalyser to FolderType.DOCUMENTS, b.downloadsAnalyser to FolderType.DOWNLOADS, b.archivesAnalyser to FolderType.ARCHIVES
        )) {
            val intent = screen.open(row)
            // Image, video and audio rows open the media screen and the other rows open a file
            // list. The check relies on those three having the lowest FolderType values.
            val screenClass = if (type.value <= FolderType.AUDIO.value) BaseMediaActivity::class.java else FilesActivity::class.java
            assertEquals(screenClass.name, intent.component!!.className)
            // The -1 default makes a missing extra fail the comparison.
            assertEquals(type.value, intent.getIntExtra("folder_type", -1))
        }
    }

    @Test
    fun categoryListsShowExactlyTheirFiles() {
        val screen = analysis()
        val b = screen.binding
        // h.docx is expected in both documents and downloads, and g.zip in both downloads and
        // archives.
        for ((row, expected) in listOf(
            b.documentsAnalyser to setOf("e.pdf", "f.txt", "h.docx"), b.downloadsAnalyser to setOf("g.zip", "h.docx"),
            b.archivesAnalyser to setOf("g.zip")
        )) {
            val files = list(screen.open(row))
            Device.eventually { assertEquals(expected, files.names()) }
        }
    }

    @Test
    fun largeFilesAreThoseOverTheSizeSetting() {
        // The infix shl binds more loosely than +, so big1 to big5 are 101 to 105 MiB and mid.bin
        // is 50 MiB. With a limit of 100, only the five big files count as large.
        PreferenceStore.getInstance(app).putInt("file_size", 100)
        // sparse files: their length without their bytes; 50 MB is over the default limit only
        (1..5).map { "big$it.bin" to (100L + it shl 20) }.plus("mid.bin" to (50L shl 20)).forEach { (name, size) ->
            RandomAccessFile(File(root, "Backup/$name").apply { parentFile!!.mkdirs() }, "rw").use { it.setLength(size) }
        }
        val screen = analysis()
        // five files: three tiles and a fourth that counts the rest and opens the whole list
        Device.eventually { assertEquals("1+", screen.binding.remainingLargeFilesTV.text.toString()) }
        // gridRoot4 is the fourth tile. Its Intent opens a list of all five big files, without
        // mid.bin.
        val files = list(screen.open(screen.binding.gridRoot4))
        Device.eventually { assertEquals((1..5).map { "big$it.bin" }.toSet(), files.names()) }
    }

    @Test
    fun favouriteIsAddedFromAListAndRemovedInTheFavourites() {
        val documents = documents()
        // No selection is on yet, so this is a long press.
        documents.select("e.pdf")
        documents.binding.optionsBar.moreButton.performClick()
        // The menu offers adding, because e.pdf is not a favourite yet.
        Device.eventually { assertEquals(app.getString(R.string.add_to_favorites), documents.binding.optionsMenu.favoriteLabel.text) }
        documents.binding.optionsMenu.favoriteOption.performClick()
        Device.eventually { assertEquals(app.getString(R.string.added_to_fav), ShadowToast.getTextOfLatestToast()) }
        // The stored name is the file's full path, not its bare file name.
        assertEquals(listOf(File(root, "Documents/e.pdf").path), runBlocking(Dispatchers.IO) { db.getAll() }.map { it.name })

        val favourites = favourites()
        Device.eventually { assertEquals(setOf("e.pdf"), favourites.names()) }
        favourites.select("e.pdf")
        favourites.binding.optionsBar.unfavoriteButton.performClick()
        // Removing the favourite empties both the visible list and the table.
        Device.eventually { assertEquals(emptySet<String>(), favourites.names()) }
        assertEquals(0, runBlocking(Dispatchers.IO) { db.getAll() }.size)
    }

    @Test
    fun propertiesOfAFileOfTwoFilesAndOfAFolder() {
        val documents = documents()
        documents.select("f.txt")
        documents.binding.optionsBar.moreButton.performClick()
        documents.binding.optionsMenu.propertiesOption.performClick()
        val single = ShadowDialog.getLatestDialog()
        Device.eventually { assertEquals(formatFileSize(32000), single.text(R.id.fileSizeTV)) }
        assertEquals("f.txt", single.text(R.id.fileName))
        single.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // The f.txt selection is still on, so this tap adds e.pdf. That gives 16000 + 32000 =
        // 48000 bytes in 2 files and 0 folders.
        documents.select("e.pdf")
        documents.binding.optionsBar.moreButton.performClick()
        documents.binding.optionsMenu.propertiesOption.performClick()
        val multi = ShadowDialog.getLatestDialog()
        Device.eventually { assertEquals(formatFileSize(48000), multi.text(R.id.totalSizeTV)) }
        assertEquals(app.getString(R.string.files_and_folders, 2, 0), multi.text(R.id.containsTV))
        multi.dismiss()
        // back ends the selection
        documents.onBackPressedDispatcher.onBackPressed()

        // An empty folder beside e.pdf and f.txt makes Documents hold 2 files and 1 folder, while
        // its size stays 48000.
        File(root, "Documents/old").mkdirs()
        runBlocking(Dispatchers.IO) { db.insert(FavoriteFile(0, File(root, "Documents").path)) }
        val favourites = favourites()
        Device.eventually { assertEquals(setOf("Documents"), favourites.names()) }
        favourites.select("Documents")
        favourites.binding.optionsBar.moreButton.performClick()
        favourites.binding.optionsMenu.propertiesOption.performClick()
        val folder = ShadowDialog.getLatestDialog()
        Device.eventually { assertEquals(app.getString(R.string.files_and_folders, 2, 1), folder.text(R.id.fileContainsTV)) }
        assertEquals(formatFileSize(48000), folder.text(R.id.fileSizeTV))
    }

    @Test
    fun shareOfOneFileAndOfTwoFiles() {
        val documents = documents()
        documents.select("e.pdf")
        Device.tap(documents.binding.optionsBar.shareButton)
        // The share goes out wrapped in a chooser, and the chooser's EXTRA_INTENT carries the
        // actual send Intent.
        val one = shadowOf(documents).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, one.action)
        val send = one.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", uri.scheme)
        // The stream is a content URI under the app's provider authority, not a file path.
        assertEquals("${app.packageName}.provider", uri.authority)
        assertEquals("e.pdf", uri.lastPathSegment)

        // The selection survives the first share, so this tap adds f.txt, and the next share sends
        // both files with SEND_MULTIPLE.
        documents.select("f.txt")
        Device.tap(documents.binding.optionsBar.shareButton)
        val two = shadowOf(documents).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, two.action)
        val uris = two.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals(setOf("e.pdf", "f.txt"), uris.map { it.lastPathSegment }.toSet())
        assertEquals(setOf("${app.packageName}.provider"), uris.map { it.authority }.toSet())
    }
}

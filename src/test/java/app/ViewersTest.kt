/*
 * Checks how the app opens a file in three ways. Tapping a recent file opens the app's own viewer
 * at that file. With the viewer switches off, the same tap becomes a chooser over an ACTION_VIEW
 * intent. A content URI from another app travels through an entry activity, the splash screen and
 * the main screen before reaching the viewer. Kind ties each sample path to its viewer screen, the
 * static list that screen reads, and its MIME type, and the kinds list drives all three tests.
 * device() writes latest.jpg and the four kinds with modification times that fall back one minute
 * per file.
 */
package app

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import app.adapter.FileAdapter2
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.services.AudioPlayerService
import com.example.hazelfilemanager.ui.audioplayer.AudioPlayerActivity
import com.example.hazelfilemanager.ui.imageviewer.ImageViewerActivity
import com.example.hazelfilemanager.ui.intent.AudioFileIntentActivity
import com.example.hazelfilemanager.ui.intent.ImageFileIntentActivity
import com.example.hazelfilemanager.ui.intent.PDFFileIntentActivity
import com.example.hazelfilemanager.ui.intent.VideoFileIntentActivity
import com.example.hazelfilemanager.ui.pdfviewer.PDFViewerUIActivity
import com.example.hazelfilemanager.ui.recent.RecentFragment
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import com.example.hazelfilemanager.ui.splash.SplashActivity
import com.example.hazelfilemanager.ui.videoplayer.VideoPlayerActivity
import filemanager.files.fileexplorer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewersTest {
    private lateinit var root: File
    /**
     * This is a getter, so it is read again on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** A file of each kind, the screen that shows it, the list that screen shows, its mime type. */
    private class Kind(val path: String, val viewer: Class<*>, val list: () -> List<FileData>, val mime: String)

    /**
     * With latest.jpg, these four kinds make five files, the count that recentPage waits for.
     */
    private val kinds = listOf(
        Kind("DCIM/photo.jpg", ImageViewerActivity::class.java, { ImageViewerActivity.imageList }, "image/jpeg"),
        Kind("Movies/clip.mp4", VideoPlayerActivity::class.java, { VideoPlayerActivity.videoList }, "video/mp4"),
        Kind("Documents/book.pdf", PDFViewerUIActivity::class.java, { PDFViewerUIActivity.pdfList }, "application/pdf"),
        Kind("Music/song.mp3", AudioPlayerActivity::class.java, { AudioPlayerService.audioList }, "audio/mpeg"),
    )

    @Before
    fun device() {
        Device.fresh()
        root = Device.storage(1000, 500)
        Device.mediaStore()
        Device.allFilesAccess(true)
        // newest first: another photo, so the tapped one is not the first of the viewer's list
        val now = System.currentTimeMillis()
        (listOf("DCIM/latest.jpg") + kinds.map { it.path }).forEachIndexed { i, path ->
            File(root, path).apply { parentFile!!.mkdirs(); writeText(path); setLastModified(now - (i + 1) * 60_000L) }
        }
    }

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun recentPage(activity: MainActivity): RecentFragment {
        activity.binding.bottomNav.selectedItemId = R.id.recentFragment
        val page = activity.recentFragment!!
        // All five files must be listed before any row is tapped.
        Device.eventually { assertEquals(5, page.listAdapter!!.files.size) }
        Device.settle()
        return page
    }

    private fun tap(page: RecentFragment, path: String) {
        // Full paths are compared. indexOfFirst returns -1 if the file is not listed.
        val row = page.listAdapter!!.files.indexOfFirst { it.path == File(root, path).path }
        // Scrolling binds the row, and the idle lets layout run before the view holder is looked
        // up.
        page.binding!!.recyclerView.scrollToPosition(row)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        (page.binding!!.recyclerView.findViewHolderForAdapterPosition(row) as FileAdapter2.FileViewHolder).binding.contentRoot.performClick()
    }

    @Test
    fun aTappedRecentFileOpensInItsViewerAtThatFile() {
        val activity = main()
        val page = recentPage(activity)
        kinds.forEach { kind ->
            tap(page, kind.path)
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(kind.viewer.name, started.component!!.className)
            val path = File(root, kind.path).path
            // The default of true makes a missing isOutside extra fail the check.
            assertEquals(path, started.getStringExtra("is_current_show"))
            assertFalse(started.getBooleanExtra("isOutside", true))
            // clicked_index must point into the viewer's own list at the tapped file. A missing
            // extra gives -1, and get then throws.
            assertEquals(path, kind.list()[started.getIntExtra("clicked_index", -1)].path)
        }
    }

    @Test
    fun withTheViewerSwitchesOffEachFileGoesToTheChooser() {
        val activity = main()
        activity.binding.bottomNav.selectedItemId = R.id.settingsFragment
        Device.settle()
        val settings = activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single().binding
        // Each of the four viewer rows is clicked once.
        listOf(settings.imageViewerRow, settings.videoPlayerRow, settings.documentViewerRow, settings.musicPlayerRow).forEach { it.performClick() }
        val page = recentPage(activity)
        kinds.forEach { kind ->
            tap(page, kind.path)
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // This form of getParcelableExtra, with a class argument, needs API 33 or later.
            val view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertEquals(kind.mime, view.type)
            // Reading the URI through the resolver must give the file's text, which is its path.
            assertEquals(File(root, kind.path).readText(), activity.contentResolver.openInputStream(view.data!!)!!.reader().readText())
        }
    }

    @Test
    fun aFileSharedByAnotherAppOpensInItsViewer() {
        // notifications allowed, so the main screen starts only the viewer: the started intents are a
        // stack, and a permission request left under the viewer would answer the next round's look
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Registers OtherAppFiles under the authority "other.app.files", which the URIs below use.
        Robolectric.setupContentProvider(OtherAppFiles::class.java, "other.app.files")
        val openWith = listOf(ImageFileIntentActivity::class.java, VideoFileIntentActivity::class.java,
            PDFFileIntentActivity::class.java, AudioFileIntentActivity::class.java)
        // zip pairs the kinds, in their order, with the entry activities for image, video, PDF and
        // audio.
        kinds.zip(openWith).forEach { (kind, entry) ->
            val shared = Uri.parse("content://other.app.files/${kind.path}")
            // (the host can't close a provider's file descriptor, so the bytes come as a plain stream)
            shadowOf(app.contentResolver).registerInputStreamSupplier(shared) { File(root, kind.path).inputStream() }
            // The MIME type travels on the intent, since the provider reports none.
            val view = Intent(Intent.ACTION_VIEW).setDataAndType(shared, kind.mime)
            val handler = Robolectric.buildActivity(entry, view).setup().get()
            // Here eventually returns its block's value, the intent that the entry activity
            // started.
            val toSplash = Device.eventually { shadowOf(handler).nextStartedActivity!! }
            assertEquals(SplashActivity::class.java.name, toSplash.component!!.className)
            val splash = Robolectric.buildActivity(SplashActivity::class.java, toSplash).setup().get()
            val toMain = shadowOf(splash).nextStartedActivity
            val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
            val started = shadowOf(main).nextStartedActivity
            assertEquals(kind.viewer.name, started.component!!.className)
            // the viewer shows the app's copy of the shared content
            val shown = File(started.getStringExtra("is_current_show")!!)
            // The copy takes the name of the URI's last segment, the display name that the
            // provider's query returns.
            assertEquals(File(kind.path).name, shown.name)
            // The copy's bytes must equal those of the file the stream came from.
            assertEquals(File(root, kind.path).readText(), shown.readText())
        }
    }
}

/** Another app's files, shared by content URI as its FileProvider does: a name, no path. */
class OtherAppFiles : ContentProvider() {
    /**
     * onCreate returns true, so the provider starts with no setup.
     */
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
    /**
     * No type is reported, so the MIME type has to come from the intent.
     */
    override fun getType(uri: Uri): String? = null
    /**
     * The write calls change nothing: insert returns null, and delete and update report 0 rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}

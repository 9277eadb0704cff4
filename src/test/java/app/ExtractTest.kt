/*
 * Runs extraction end to end. A zip holding a.txt and docs/b.txt is written into Download, the
 * archive's row is tapped, and one row of the bottom sheet that opens is chosen. tapInBrowser taps
 * the archive in the storage browser. tapOnRecentPage taps it on the main screen's recent page,
 * then builds the StorageActivity that was started and presses its extract button.
 * assertExtractedIn waits until AppState.selectedArchive is cleared and both entries exist with
 * their text in the chosen folder; each test extracts twice, into the archive's own folder and
 * then beside it.
 */
package app

import android.content.Intent
import android.os.Looper
import android.view.View
import app.adapter.FileAdapter2
import app.adapter.FileListAdapter
import app.binding.BottomSheetOperationDialogBinding
import app.dialogs.SelectionBottomSheetDialog
import app.extensions.AppState
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.ui.storage.StorageActivity
import filemanager.files.fileexplorer.R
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
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Tapping an archive offers the extract sheet: into its own folder, or here beside it. */
@RunWith(RobolectricTestRunner::class)
class ExtractTest {
    /**
     * Set in device() after Device.storage, because the storage root is known only once storage
     * has been set up.
     */
    private lateinit var folder: File
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        Device.fresh()
        // Storage of 1000 blocks with 500 free; the archive is placed in Download under its root.
        folder = File(Device.storage(1000, 500), "Download").apply { mkdirs() }
        Device.mediaStore()
        Device.allFilesAccess(true)
        // no entry of its own for the folder docs, as many archivers write them
        ZipOutputStream(File(folder, "pack.zip").outputStream()).use { zip ->
            listOf("a.txt" to "alpha", "docs/b.txt" to "beta").forEach { (name, text) ->
                zip.putNextEntry(ZipEntry(name))
                // No closeEntry is called: putNextEntry closes the entry before it, and closing
                // the stream in use finishes the last one.
                zip.write(text.toByteArray())
            }
        }
    }

    /**
     * Row selectors rather than views, because the sheet and its binding exist only after the tap;
     * choose applies them to the sheet it finds then.
     */
    private val ownFolder: (BottomSheetOperationDialogBinding) -> View = { it.clFileDirectoryPath }
    private val here: (BottomSheetOperationDialogBinding) -> View = { it.clCurrentPath }

    private fun assertExtractedIn(dir: File) = Device.eventually {
        assertNull(AppState.selectedArchive) // the screen was told the extraction ended
        // A missing file maps to null, so a failure shows which entry is absent, for example
        // [alpha, null]. Reading docs/b.txt also checks that docs was created even though the zip
        // has no entry for it.
        assertEquals(listOf("alpha", "beta"), listOf("a.txt", "docs/b.txt").map { File(dir, it).takeIf(File::exists)?.readText() })
    }

    /** The sheet the tap on the archive opened, with the row [choice] tapped. */
    private fun choose(choice: (BottomSheetOperationDialogBinding) -> View) {
        // Waits for the sheet to be showing, because the tap's load may finish on another thread.
        val sheet = Device.eventually { (ShadowDialog.getLatestDialog() as SelectionBottomSheetDialog).also { assertTrue(it.isShowing) } }
        // The own-folder row shows the archive's path without .zip: Download/pack.zip gives
        // Download/pack.
        assertEquals(File(folder, "pack").path, sheet.binding.tvFileDirectoryPathValue.text.toString())
        choice(sheet.binding).performClick()
    }

    private fun tapInBrowser(choice: (BottomSheetOperationDialogBinding) -> View) {
        val intent = Intent(app, StorageActivity::class.java).putExtra("path", folder.path)
            .putExtra("folder_type", AppState.storageFolderType.value)
        val screen = Robolectric.buildActivity(StorageActivity::class.java, intent).setup().get()
        // Position of pack.zip in the loaded list. A value of -1 fails the assertion, so the wait
        // goes on until the list holds the archive.
        val position = Device.eventually { screen.viewModel.files.value!!.map { it.name }.indexOf("pack.zip").also { assertFalse(it < 0) } }
        // The holder is looked up inside eventually because the RecyclerView may not have bound
        // that position yet.
        Device.tap(Device.eventually {
            (screen.binding.recyclerView.findViewHolderForAdapterPosition(position) as FileListAdapter.FileViewHolder).binding.contentRoot
        })
        choose(choice)
    }

    @Test
    fun inTheStorageBrowserOwnFolderAndHereExtractWhereTheyName() {
        tapInBrowser(ownFolder)
        assertExtractedIn(File(folder, "pack"))
        // The own-folder choice must not also leave entries next to the archive.
        assertFalse(File(folder, "a.txt").exists())
        // A new browser screen for the second choice, opened after the first extraction has been
        // seen to end.
        tapInBrowser(here)
        assertExtractedIn(folder)
    }

    /** The tap on the recent page opens the browser in extract mode, whose bar extracts. */
    private fun tapOnRecentPage(choice: (BottomSheetOperationDialogBinding) -> View) {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the bottom-nav item switches the main screen to the recent page.
        main.binding.bottomNav.selectedItemId = R.id.recentFragment
        val page = main.recentFragment!!
        val position = Device.eventually { page.listAdapter!!.files.map { it.name }.indexOf("pack.zip").also { assertFalse(it < 0) } }
        Device.tap(Device.eventually {
            (page.binding!!.recyclerView.findViewHolderForAdapterPosition(position) as FileAdapter2.FileViewHolder).binding.contentRoot
        })
        choose(choice)
        val intent = Device.eventually {
            // Drains started intents until one targets StorageActivity and skips the others. While
            // none has started yet, !! throws NullPointerException and eventually tries again.
            generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == StorageActivity::class.java.name }!!
        }
        // Robolectric does not run started activities, so the browser is built from the captured
        // intent.
        val browser = Robolectric.buildActivity(StorageActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, browser.binding.extractButton.visibility)
        // In this mode extraction starts from the bar's button, not from the sheet.
        browser.binding.extractButton.performClick()
    }

    @Test
    fun fromTheRecentPageOwnFolderAndHereExtractWhereTheyName() {
        tapOnRecentPage(ownFolder)
        assertExtractedIn(File(folder, "pack"))
        assertFalse(File(folder, "a.txt").exists())
        tapOnRecentPage(here)
        assertExtractedIn(folder)
    }

}

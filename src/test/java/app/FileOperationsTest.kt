/*
 * Exercises copy, move, paste clashes, the refusal to move a folder into itself, and compression
 * through the storage browser UI. Each test sets up 1000-block storage with a Backup folder,
 * writes files under Documents and drives StorageActivity. browser opens the screen and waits
 * until its list matches the folder, and select long-presses the first row and taps the rest.
 * pasteInto picks copy or move, chooses phone storage in the destination sheet, walks into the
 * target and presses paste. Paste only starts FileOperationsService, so runService takes that
 * intent, checks its action and destination and runs the service in the test; results are read
 * from the files and the latest toast.
 */
package app

import android.content.Intent
import android.os.Looper
import android.view.View
import app.adapter.FileListAdapter
import app.dialogs.SelectionBottomSheetDialog
import app.extensions.AppState
import app.operations.FileOperation
import com.example.hazelfilemanager.dialogs.FileOperationDialog
import com.example.hazelfilemanager.services.fileoperation.FileOperationsService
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.zip.ZipFile

/** Copy, move, paste conflicts and compress in the storage browser (extract: ExtractTest). */
@RunWith(RobolectricTestRunner::class)
class FileOperationsTest {
    /**
     * Set in device() after Device.storage has made the storage root.
     */
    private lateinit var root: File
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        Device.fresh()
        root = Device.storage(1000, 500)
        Device.mediaStore()
        Device.allFilesAccess(true)
        // Backup exists before every test so it appears as a row to walk into; Documents is
        // created by write.
        File(root, "Backup").mkdirs()
    }

    /**
     * Creates the parent folders first, so nested paths such as Documents/notes/b.txt are written
     * in one call.
     */
    private fun write(path: String, text: String) = File(root, path).apply { parentFile!!.mkdirs(); writeText(text) }

    @Test
    fun copyPastedInAnotherFolderArrivesAndTheSourceStays() {
        write("Documents/a.txt", "alpha")
        // The success toast is awaited only after runService, because the service does the copy.
        runService(pasteInto("Backup", copy = true, "a.txt"), FileOperation.COPY)
        Device.eventually { assertEquals(app.getString(R.string.copied_successfully), ShadowToast.getTextOfLatestToast()) }
        assertEquals("alpha", File(root, "Backup/a.txt").readText())
        // A copy leaves the source file as it was.
        assertEquals("alpha", File(root, "Documents/a.txt").readText())
    }

    @Test
    fun movedFolderArrivesWithItsFilesAndLeavesItsPlace() {
        write("Documents/notes/b.txt", "beta")
        write("Documents/c.txt", "gamma")
        // A folder and a file are moved together, and the folder carries its file along.
        runService(pasteInto("Backup", copy = false, "notes", "c.txt"), FileOperation.MOVE)
        Device.eventually { assertEquals(app.getString(R.string.moved_successfully), ShadowToast.getTextOfLatestToast()) }
        assertEquals("beta", File(root, "Backup/notes/b.txt").readText())
        assertEquals("gamma", File(root, "Backup/c.txt").readText())
        assertFalse(File(root, "Documents/notes").exists() || File(root, "Documents/c.txt").exists())
    }

    @Test
    fun eachClashAsksAndSkipKeepBothAndReplaceAreDone() {
        // Every Documents file has a namesake in Backup with different text, so each of the three
        // pasted files clashes.
        listOf("a", "b", "c").forEach { write("Documents/$it.txt", "new $it"); write("Backup/$it.txt", "old $it") }
        val screen = pasteInto("Backup", copy = true, "a.txt", "b.txt", "c.txt")
        runService(screen, FileOperation.COPY)
        var last: FileOperationDialog? = null
        // One dialog per clash. The tag stays the same across clashes, so each wait needs a
        // different fragment instance with a bound view.
        repeat(3) {
            val dialog = Device.eventually {
                (screen.supportFragmentManager.findFragmentByTag("file_operation") as FileOperationDialog?)
                    .also { assertTrue(it != null && it !== last && it.binding != null) }!!
            }
            last = dialog
            val b = dialog.binding!!
            // The file being asked about is read from AppState.pendingFile, so each answer goes to
            // the right name whatever order the service takes them in.
            when (AppState.pendingFile!!.name) {
                "a.txt" -> b.textViewSkip
                "b.txt" -> b.textViewKeepBoth
                else -> b.textViewReplace
            }.performClick()
        }
        // The file checks start only after the screen reports that the paste is over.
        Device.eventually { assertFalse(screen.isPasteInProgress) }
        // Replace overwrote c.txt, skip kept the old a.txt, and keep both kept the old b.txt and
        // added b(1).txt. Neither skip nor replace made a numbered copy.
        assertEquals("new c", File(root, "Backup/c.txt").readText())
        assertEquals("old a", File(root, "Backup/a.txt").readText())
        assertEquals("old b", File(root, "Backup/b.txt").readText())
        assertEquals("new b", File(root, "Backup/b(1).txt").readText())
        assertFalse(File(root, "Backup/a(1).txt").exists() || File(root, "Backup/c(1).txt").exists())
    }

    @Test
    fun aFolderIsNotMovedIntoItself() {
        write("Documents/notes/sub/b.txt", "beta")
        // The target Documents/notes/sub lies inside the notes folder being moved.
        pasteInto("Documents/notes/sub", copy = false, "notes")
        Device.eventually { assertEquals(app.getString(R.string.failed_to_paste), ShadowToast.getTextOfLatestToast()) }
        // The paste is refused before the service starts, so no started service is recorded and
        // the file stays where it was.
        assertNull(shadowOf(app).nextStartedService)
        assertEquals("beta", File(root, "Documents/notes/sub/b.txt").readText())
    }

    @Test
    fun compressedSelectionIsAZipOfTheFilesAndTheFolderTree() {
        write("Documents/a.txt", "alpha")
        write("Documents/docs/b.txt", "beta")
        val screen = browser(File(root, "Documents"))
        // A file and a folder are selected, so the zip must also hold the nested docs/b.txt.
        select(screen, "a.txt", "docs")
        screen.binding.moreActionButton.performClick()
        screen.binding.moreOptions.compressOption.performClick()
        val dialog = ShadowDialog.getLatestDialog() as app.dialogs.CompressSelectionDialog
        // The name is typed without an extension; the expected file is Documents/bundle.zip.
        dialog.getBinding().editText.setText("bundle")
        dialog.getBinding().moreIcon.performClick()
        val zip = File(root, "Documents/bundle.zip")
        // Waits both for the busy flag to drop and for the file to exist, since the zip comes from
        // background work.
        Device.eventually { assertFalse(screen.isBusy); assertTrue(zip.exists()) }
        ZipFile(zip).use { z ->
            assertEquals("alpha", z.getInputStream(z.getEntry("a.txt")).reader().readText())
            assertEquals("beta", z.getInputStream(z.getEntry("docs/b.txt")).reader().readText())
        }
    }

    /** The storage browser opened at [folder], as the home page's storage card opens it. */
    private fun browser(folder: File): StorageActivity {
        val intent = Intent(app, StorageActivity::class.java).putExtra("path", folder.path)
            .putExtra("folder_type", AppState.storageFolderType.value)
        val screen = Robolectric.buildActivity(StorageActivity::class.java, intent).setup().get()
        // Both sides are sorted because the screen's order follows its sort setting and not the
        // file system's.
        Device.eventually { assertEquals(folder.list()!!.sorted(), names(screen).sorted()) }
        return screen
    }

    private fun names(screen: StorageActivity) = screen.viewModel.files.value!!.map { it.name }

    private fun row(screen: StorageActivity, name: String): View {
        // The position comes from the view model's list, and the holder lookup retries until the
        // RecyclerView has bound that row.
        val position = names(screen).indexOf(name)
        return Device.eventually {
            (screen.binding.recyclerView.findViewHolderForAdapterPosition(position) as FileListAdapter.FileViewHolder).binding.contentRoot
        }
    }

    /** A long press on the first of [names], taps on the others. */
    private fun select(screen: StorageActivity, vararg names: String) {
        // The long press starts selection mode. Later rows are added with tap, which also steps
        // past the double-tap guard.
        row(screen, names[0]).performLongClick()
        names.drop(1).forEach { Device.tap(row(screen, it)) }
        // Each name must end up selected once: three names give a selection of three.
        assertEquals(names.size, screen.selectedFiles.size)
    }

    /**
     * Selects [names] in Documents, copies or moves them through the destination sheet (internal
     * storage), opens the folders of the path [target] there and pastes.
     */
    private fun pasteInto(target: String, copy: Boolean, vararg names: String): StorageActivity {
        val screen = browser(File(root, "Documents"))
        select(screen, *names)
        Device.tap(if (copy) screen.binding.copyButton else screen.binding.moveButton)
        val sheet = ShadowDialog.getLatestDialog() as SelectionBottomSheetDialog
        // The phone storage row moves this same screen to the storage root, and the screen stays
        // in paste mode while folders are walked.
        sheet.binding.phoneStorageRoot.performClick()
        var folder = root
        // For Documents/notes/sub this taps Documents, notes and sub in turn. Each tap waits until
        // the screen shows the folder above and lists the name.
        target.split("/").forEach { name ->
            Device.eventually { assertEquals(folder.path, screen.viewModel.currentPath); assertTrue(name in names(screen)) }
            Device.tap(row(screen, name))
            folder = File(folder, name)
        }
        Device.eventually { assertEquals(folder.path, screen.viewModel.currentPath) }
        // The paste bar must be showing in the target folder before pasting.
        assertEquals(View.VISIBLE, screen.binding.pasteBar.visibility)
        screen.binding.pasteButton.performClick()
        return screen
    }

    /** Runs the service the screen started, as the system would. */
    private fun runService(screen: StorageActivity, operation: FileOperation) {
        // Waits for the intent the screen passed to startService.
        val intent = Device.eventually { shadowOf(app).nextStartedService!! }
        assertEquals(operation.value, intent.action)
        assertEquals(screen.viewModel.currentPath, intent.getStringExtra("destination"))
        // create and then startCommand with flags 0 and start id 1 runs onCreate and
        // onStartCommand, as for a first start.
        Robolectric.buildService(FileOperationsService::class.java, intent).create().startCommand(0, 1)
    }

}

/*
 * Follows a file through deletion from the storage browser: moved to the recycle bin and restored,
 * or deleted for good when the bin is off, plus the bin's own 30-day purge and delete forever.
 * deleteNote() sets the enable_recycle_bin preference, opens StorageActivity at note.txt's folder,
 * selects and deletes the file, and waits for the result toast. Bin state is read two ways, as the
 * .trashed- files in the trash folder and as the deleted-file rows in the database, and both must
 * match what each step expects.
 */
package app

import android.content.Intent
import android.os.Looper
import android.view.View
import app.adapter.FileListAdapter
import app.dialogs.DeleteForeverDialog
import app.dialogs.DeleteDialog
import app.extensions.AppState
import app.extensions.PreferenceStore
import app.extensions.getTrashPath
import app.operations.FileOperation
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.dbmodel.DeletedFile
import com.example.hazelfilemanager.services.fileoperation.FileOperationsService
import com.example.hazelfilemanager.ui.files.FilesActivity
import com.example.hazelfilemanager.ui.storage.StorageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import model.ActivitySource
import model.FolderType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import filemanager.files.fileexplorer.R
import java.io.File
import java.time.Duration

/** Delete from the storage browser to the recycle bin or for good; the bin list, restore and purge. */
@RunWith(RobolectricTestRunner::class)
class RecycleBinTest {
    private lateinit var note: File
    private lateinit var trash: File
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private val day = 24L * 3600 * 1000

    @Before
    fun device() {
        Device.fresh()
        val root = Device.storage(1000, 500)
        Device.mediaStore()
        Device.allFilesAccess(true)
        note = File(root, "Documents/note.txt").apply { parentFile!!.mkdirs(); writeText("note") }
        // The trash folder path comes from the app itself, so the test looks where deletions go.
        trash = File(app.getTrashPath())
    }

    /** The screen told the result (the operation ended): the latest toast is [message]. */
    private fun toast(message: Int) = Device.eventually { assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast()) }

    /**
     * Rows are read on Dispatchers.IO because Room refuses main-thread queries by default.
     */
    private fun rows() = runBlocking(Dispatchers.IO) { AppDatabase.getInstance(app)!!.deletedFileDao().getAll() }

    /**
     * Only names starting with .trashed- count as bin entries; a missing folder gives an empty
     * list.
     */
    private fun trashed() = trash.listFiles().orEmpty().filter { it.name.startsWith(".trashed-") }

    /**
     * Waits until the row's holder is bound, then long-presses it to start a selection.
     */
    private fun longPress(list: androidx.recyclerview.widget.RecyclerView, position: Int) = Device.eventually {
        (list.findViewHolderForAdapterPosition(position) as FileListAdapter.FileViewHolder).binding.contentRoot
    }.performLongClick()

    /** The storage browser at note.txt's folder; note.txt selected, delete tapped and confirmed. */
    private fun deleteNote(recycleBin: Boolean) {
        // The preference is written before the screen opens, so the delete flow reads the chosen
        // mode.
        PreferenceStore.getInstance(app).putBoolean("enable_recycle_bin", recycleBin)
        val intent = Intent(app, StorageActivity::class.java).putExtra("path", note.parent)
            .putExtra("folder_type", AppState.storageFolderType.value)
        val screen = Robolectric.buildActivity(StorageActivity::class.java, intent).setup().get()
        // Waiting for the file list keeps the long press from landing on an empty list.
        Device.eventually { assertEquals(listOf("note.txt"), screen.viewModel.files.value!!.map { it.name }) }
        longPress(screen.binding.recyclerView, 0)
        Device.tap(screen.binding.deleteButton)
        (ShadowDialog.getLatestDialog() as DeleteDialog).binding.okButton.performClick()
        // The toast marks the end of the operation, so the file check after it does not race the
        // delete.
        toast(if (recycleBin) R.string.moved_to_recycle_bin else R.string.deleted_successfully)
        assertFalse(note.exists())
    }

    /** The bin list, opened as the "more" screen opens it, once it shows [names]. */
    private fun bin(vararg names: String): FilesActivity {
        val intent = Intent(app, FilesActivity::class.java).putExtra("folder_type", FolderType.RECYCLE.value)
            .putExtra("is_sd_card", false)
            .putExtra("from_activity_from_observer", ActivitySource.MoreActivity.value)
            .putExtra("from_activity", ActivitySource.MoreActivity.value)
        val screen = Robolectric.buildActivity(FilesActivity::class.java, intent).setup().get()
        Device.eventually { assertEquals(names.toList(), screen.viewModel.files.value!!.map { it.name }) }
        return screen
    }

    @Test
    fun deletedFileGoesToTheBinAndRestoreBringsItBack() {
        deleteNote(recycleBin = true)
        // With the bin on, note.txt must become one .trashed- file with the same content and one
        // row pointing back at its original path.
        val entry = trashed().single()
        assertEquals("note", entry.readText())
        Device.eventually { assertEquals(listOf(entry.name to note.path), rows().map { it.name to it.path }) }

        val screen = bin("note.txt")
        longPress(screen.binding.recyclerView, 0)
        Device.tap(screen.binding.optionsBar.restoreButton)
        // The restore runs in FileOperationsService; Robolectric only records the start request,
        // so the test builds the service with that Intent and runs one command itself.
        val service = Device.eventually { shadowOf(app).nextStartedService!! }
        assertEquals(FileOperation.RESTORE.value, service.action)
        Robolectric.buildService(FileOperationsService::class.java, service).create().startCommand(0, 1)
        toast(R.string.restored_successfully)
        assertEquals("note", note.readText())
        assertTrue(trashed().isEmpty() && rows().isEmpty())
    }

    @Test
    fun withTheBinOffDeleteIsForGood() {
        deleteNote(recycleBin = false)
        assertTrue(trashed().isEmpty() && rows().isEmpty())
    }

    /** A bin entry: a file in the trash folder and its row, deleted [daysAgo]. */
    private fun entry(name: String, daysAgo: Int): File {
        // The row's date is set daysAgo days before now; the file name also carries daysAgo, which
        // keeps the entries distinct.
        val file = File(trash, ".trashed-$daysAgo-$name").apply { parentFile!!.mkdirs(); writeText(name) }
        runBlocking(Dispatchers.IO) {
            AppDatabase.getInstance(app)!!.deletedFileDao()
                .insert(DeletedFile(name = file.name, path = File(note.parent, name).path, date = System.currentTimeMillis() - daysAgo * day))
        }
        return file
    }

    @Test
    fun openingTheBinDropsWhatWasDeletedMoreThan30DaysAgo() {
        // 31 days is past the 30-day limit, so that file and its row must be removed when the bin
        // opens; the 1-day entry stays.
        val old = entry("old.txt", 31)
        val recent = entry("recent.txt", 1)
        bin("recent.txt")
        assertFalse(old.exists())
        assertTrue(recent.exists())
        assertEquals(listOf(recent.name), rows().map { it.name })
    }

    @Test
    fun deleteForeverInTheBinDropsTheFileAndItsRow() {
        val entry = entry("draft.txt", 0)
        val screen = bin("draft.txt")
        longPress(screen.binding.recyclerView, 0)
        // Delete forever asks for confirmation; after OK both the file and its row must be gone.
        screen.binding.optionsBar.deleteForeverButton.performClick()
        (ShadowDialog.getLatestDialog() as DeleteForeverDialog).binding.okButton.performClick()
        toast(R.string.deleted_successfully)
        assertFalse(entry.exists())
        assertTrue(rows().isEmpty())
    }

}

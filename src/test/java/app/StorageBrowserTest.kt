/*
 * Tests the storage browser on a folder Docs that holds a subfolder Sub and two files of different
 * age and size. The tests cover listing, entering and leaving folders, sorting, the stored grid or
 * list choice, folder creation, rename and sharing. browser() starts the activity with the path
 * and folder-type extras that the home card sends. shown() reads names from whichever adapter is
 * set, list or grid, and row() returns a list row's content view. A long press on a row starts a
 * selection, and the share button and the more-actions rename work on that selection.
 */
package app

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.PopupMenu
import app.adapter.FileListAdapter
import app.adapter.GridRecyclerAdapter
import app.dialogs.CreateFolderDialog
import app.dialogs.SortDialog
import app.extensions.ToastUtils
import app.extensions.gridViewPreference
import app.storage.StorageMenuListener
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.ui.home.HomeFragment
import com.example.hazelfilemanager.ui.storage.StorageActivity
import filemanager.files.fileexplorer.R
import model.FolderType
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StorageBrowserTest {
    private lateinit var docs: File

    @Before
    fun device() {
        Device.fresh()
        docs = File(Device.storage(1000, 500), "Docs")
        Device.mediaStore()
        Device.allFilesAccess(true)
        val now = System.currentTimeMillis()
        // newest first: a.txt (small), b.txt (large)
        File(docs, "Sub/inner.txt").apply { parentFile!!.mkdirs(); writeText("inner") }
        // a.txt holds 1 byte and was changed a minute ago.
        File(docs, "a.txt").apply { writeText("a"); setLastModified(now - 60_000) }
        // b.txt holds 5000 bytes and was changed two minutes ago, so size and date give opposite
        // orders for the two files.
        File(docs, "b.txt").apply { writeText("b".repeat(5000)); setLastModified(now - 120_000) }
    }

    /** The browser as the home page's internal storage card starts it. */
    private fun browser(): ActivityController<StorageActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), StorageActivity::class.java)
            .putExtra("path", docs.path).putExtra("folder_type", FolderType.STORAGE.value)
        // setup() takes the activity through create, start and resume before the controller is
        // returned. shareOfTwoFiles keeps that controller so it can pause and resume the activity
        // later.
        return Robolectric.buildActivity(StorageActivity::class.java, intent).setup()
    }

    /**
     * A null or other adapter gives an empty list rather than failing.
     */
    private fun shown(activity: StorageActivity) = when (val a = activity.adapter) {
        is FileListAdapter -> a.files.map { it.name }
        is GridRecyclerAdapter -> a.items.map { it.name }
        else -> emptyList()
    }


    private fun row(activity: StorageActivity, position: Int): View {
        // Idling first lets pending layout run so the holder exists. The cast fails if the grid
        // adapter is in use.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return (activity.binding.recyclerView.findViewHolderForAdapterPosition(position) as FileListAdapter.FileViewHolder).binding.contentRoot
    }

    @Test
    fun listsAFolderEntersASubfolderAndBackLeaves() {
        val activity = browser().get()
        // The default order puts the folder first, then a.txt before b.txt.
        Device.eventually { assertEquals(listOf("Sub", "a.txt", "b.txt"), shown(activity)) }
        assertEquals("Docs", activity.binding.titleText.text)
        // Row 0 is Sub, and tapping it enters that folder and sets the title to "Sub".
        Device.tap(row(activity, 0))
        Device.eventually { assertEquals(listOf("inner.txt"), shown(activity)) }
        assertEquals("Sub", activity.binding.titleText.text)
        activity.onBackPressedDispatcher.onBackPressed()
        Device.eventually { assertEquals(listOf("Sub", "a.txt", "b.txt"), shown(activity)) }
        // A second back press from Docs, the folder the browser was started on, finishes the
        // activity instead of going higher.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sortDialogOrdersBySize() {
        val activity = browser().get()
        Device.eventually { assertEquals(3, shown(activity).size) }
        // The menu is inflated only to obtain the real sort MenuItem for the listener. The popup
        // itself is never shown.
        val menu = PopupMenu(activity, activity.binding.moreButton).apply { inflate(R.menu.storage_main_menu) }.menu
        StorageMenuListener(activity).onMenuItemClick(menu.findItem(R.id.navigation_sortby))
        val dialog = ShadowDialog.getLatestDialog() as SortDialog
        dialog.binding.sizeRadio.isChecked = true
        // Size with the first option puts the larger b.txt (5000 bytes) before a.txt (1 byte),
        // while Sub stays first.
        dialog.binding.firstOptionRadio.isChecked = true
        dialog.binding.okButton.performClick()
        Device.eventually { assertEquals(listOf("Sub", "b.txt", "a.txt"), shown(activity)) }
        // The flag must be cleared once OK is pressed.
        assertFalse(activity.isSortShowing)
    }

    @Test
    fun homeCardBrowserKeepsItsOwnGridChoice() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // Each call taps the home card and builds a browser from the intent that the main screen
        // started.
        fun openFromCard(): StorageActivity {
            home.binding!!.internalStorageCard.performClick()
            return Robolectric.buildActivity(StorageActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        }
        val activity = openFromCard()
        Device.eventually { assertTrue(shown(activity).isNotEmpty()) }
        // A new install starts in list view.
        assertTrue(activity.adapter is FileListAdapter)
        Device.tap(activity.binding.viewModeToggle)
        assertTrue(activity.adapter is GridRecyclerAdapter)
        // The grid choice is stored for FolderType.STORAGE only, and the IMAGE choice stays false.
        Device.eventually { assertTrue(gridViewPreference(FolderType.STORAGE, main)) }
        assertFalse(gridViewPreference(FolderType.IMAGE, main))
        // the Images screen's own choice (list) leaves the browser a grid
        ToastUtils.saveViewType(FolderType.IMAGE, false, main)
        assertTrue(openFromCard().adapter is GridRecyclerAdapter)
    }

    @Test
    fun createFolderMakesItAndRefusesAnExistingName() {
        val activity = browser().get()
        Device.eventually { assertEquals(3, shown(activity).size) }
        // Opens the create-folder dialog, types the name, presses OK and returns the dialog so its
        // state can be checked.
        fun create(name: String): CreateFolderDialog {
            Device.tap(activity.binding.createFolderButton)
            val dialog = ShadowDialog.getLatestDialog() as CreateFolderDialog
            dialog.findViewById<EditText>(R.id.fileOperationET).setText(name)
            dialog.findViewById<View>(R.id.okTVBtn).performClick()
            return dialog
        }
        // "Sub" already exists, so the dialog shows folder_already_exist and stays open for
        // another name.
        val refused = create("Sub")
        assertEquals(activity.getString(R.string.folder_already_exist), ShadowToast.getTextOfLatestToast())
        assertTrue(refused.isShowing)
        refused.dismiss()
        val made = create("New")
        // The names are compared sorted because where "New" lands in the list order is not
        // asserted.
        Device.eventually { assertEquals(listOf("New", "Sub", "a.txt", "b.txt"), shown(activity).sorted()) }
        assertTrue(File(docs, "New").isDirectory)
        assertFalse(made.isShowing)
        assertEquals(activity.getString(R.string.folderCreated), ShadowToast.getTextOfLatestToast())
    }

    /** A name longer than the file system takes: the folder and the new name are refused, and the screen says so. */
    @Test
    fun tooLongANameMakesNoFolderAndNoRenameAndSaysSo() {
        val activity = browser().get()
        Device.eventually { assertEquals(3, shown(activity).size) }
        // Most Linux file systems take at most 255 bytes in one name, so 300 is over the limit.
        val long = "n".repeat(300)
        Device.tap(activity.binding.createFolderButton)
        val create = ShadowDialog.getLatestDialog() as CreateFolderDialog
        create.findViewById<EditText>(R.id.fileOperationET).setText(long)
        create.findViewById<View>(R.id.okTVBtn).performClick()
        Device.eventually { assertEquals(activity.getString(R.string.some_thing_went_wrong), ShadowToast.getTextOfLatestToast()) }
        assertTrue(create.isShowing)
        create.dismiss()
        // Row 1 is a.txt.
        row(activity, 1).performLongClick()
        Device.tap(activity.binding.moreActionButton)
        Device.tap(activity.binding.moreOptions.renameOption)
        val rename = ShadowDialog.getLatestDialog()
        rename.findViewById<EditText>(R.id.renameNameET).setText(long)
        rename.findViewById<View>(R.id.renameOkBtn).performClick()
        Device.eventually { assertEquals(activity.getString(R.string.failed_to_rename), ShadowToast.getTextOfLatestToast()) }
        // The rename failed, so a.txt is still there with its 1-byte content.
        assertEquals("a", File(docs, "a.txt").readText())
        assertFalse(ShadowDialog.getLatestDialog().isShowing) // no progress left up
    }

    @Test
    fun renameOfTheSelectedFile() {
        val activity = browser().get()
        Device.eventually { assertEquals(3, shown(activity).size) }
        // Selects a.txt. Renaming it to "c" must yield c.txt, which keeps the extension.
        row(activity, 1).performLongClick()
        Device.tap(activity.binding.moreActionButton)
        Device.tap(activity.binding.moreOptions.renameOption)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.renameNameET).setText("c")
        dialog.findViewById<View>(R.id.renameOkBtn).performClick()
        Device.eventually { assertTrue(shown(activity).contains("c.txt")) }
        assertFalse(File(docs, "a.txt").exists())
        assertEquals("a", File(docs, "c.txt").readText())
        assertEquals(activity.getString(R.string.renameSuccessfully), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareOfTwoFilesStartsTheChooserAgainAfterReturning() {
        val controller = browser()
        val activity = controller.get()
        Device.eventually { assertEquals(3, shown(activity).size) }
        // The long press on a.txt starts the selection, and the tap on row 2 adds b.txt.
        row(activity, 1).performLongClick()
        Device.tap(row(activity, 2))
        fun share(): Intent? {
            Device.tap(activity.binding.shareButton)
            return shadowOf(activity).nextStartedActivity
        }
        val chooser = share()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra without a class argument is deprecated on newer APIs, hence the
        // suppression.
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        @Suppress("DEPRECATION") val uris = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Each content URI's last segment is the file's name.
        assertEquals(setOf("a.txt", "b.txt"), uris.map { it.lastPathSegment }.toSet())
        // a second tap while the chooser is up starts nothing
        assertNull(share())
        // A pause and resume stands for returning from the chooser, after which sharing works
        // again.
        controller.pause().resume()
        assertEquals(Intent.ACTION_CHOOSER, share()!!.action)
    }
}

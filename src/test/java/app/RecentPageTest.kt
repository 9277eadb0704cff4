/*
 * Exercises the Recent page of the main screen: newest-first ordering, the type chip filter, the
 * grid/list toggle, selection by long press, and the selection bar's favourite, rename and copy
 * actions. Setup writes four files one minute apart and one file 90 days old that must not appear.
 * recentPage() switches the bottom navigation to Recent, waits until four names show and then
 * settles pending work, so each test starts from a loaded list. names() reads whichever adapter is
 * active, list or grid.
 */
package app

import android.os.Looper
import android.view.View
import android.widget.EditText
import app.adapter.FileAdapter2
import app.adapter.GridRecyclerAdapter
import app.dialogs.OperationType
import app.dialogs.SelectionBottomSheetDialog
import app.extensions.gridViewPreference
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.ui.recent.RecentFragment
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import model.FolderType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecentPageTest {
    private lateinit var root: File

    @Before
    fun device() {
        Device.fresh()
        root = Device.storage(1000, 500)
        Device.mediaStore()
        Device.allFilesAccess(true)
        // Ages are (4 - i) minutes: note.txt 4, song.mp3 3, photo.jpg 2 and clip.mp4 1, so newest
        // first gives clip, photo, song, note.
        val now = System.currentTimeMillis()
        // oldest first: note.txt, song.mp3, photo.jpg, clip.mp4
        listOf("Documents/note.txt", "Music/song.mp3", "DCIM/photo.jpg", "Movies/clip.mp4").forEachIndexed { i, path ->
            File(root, path).apply { parentFile!!.mkdirs(); writeText(path); setLastModified(now - (4 - i) * 60_000L) }
        }
        // too old for the recent list
        File(root, "Documents/plan.txt").apply { writeText("plan"); setLastModified(now - 90L * 24 * 3600 * 1000) }
    }

    private fun recentPage(): Pair<MainActivity, RecentFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.bottomNav.selectedItemId = R.id.recentFragment
        // recentFragment is read after the tab switch; !! fails the test if the page was never
        // created.
        val page = activity.recentFragment!!
        Device.eventually { assertEquals(4, page.names().size) }
        Device.settle()
        return activity to page
    }

    /**
     * A null list adapter means grid layout, so the grid adapter's items are read instead.
     */
    private fun RecentFragment.names() = (listAdapter?.files ?: gridAdapter!!.items).map { it.name }

    @Test
    fun recentFilesShowNewestFirstAndTheImagesChipFilters() {
        val (_, page) = recentPage()
        assertEquals(listOf("clip.mp4", "photo.jpg", "song.mp3", "note.txt"), page.names())
        val chips = page.binding!!.chipsRecyclerView
        // Chip 0 filters to images here: tapping it leaves only photo.jpg, and tapping it again
        // brings back all four.
        chips.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Device.eventually { assertEquals(listOf("photo.jpg"), page.names()) }
        chips.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Device.eventually { assertEquals(4, page.names().size) }
    }

    @Test
    fun viewToggleSwitchesGridAndListAndIsRemembered() {
        val (activity, page) = recentPage()
        // The starting layout is not fixed, so the test checks that one tap flips it and that
        // gridViewPreference for RECENT stores the new state.
        val wasGrid = page.gridAdapter != null
        page.binding!!.viewTypeIcon.performClick()
        Device.settle()
        assertEquals(!wasGrid, page.gridAdapter != null)
        assertEquals(!wasGrid, gridViewPreference(FolderType.RECENT, activity))
    }

    @Test
    fun tapAndLongPressOnGridCellsWhileTheGridRebindsAreIgnored() {
        val (_, page) = recentPage()
        // Switches to grid first; the cells are captured before any rebind, so the later clicks
        // reach views that have since been rebound.
        page.binding!!.viewTypeIcon.performClick()
        Device.settle()
        val grid = page.binding!!.recyclerView
        fun cell(position: Int) = (grid.findViewHolderForAdapterPosition(position) as GridRecyclerAdapter.GridViewHolder).binding.rootCL
        val (first, second) = cell(0) to cell(1)
        // the long press starts a selection and rebinds every cell; the tap comes before the rebind
        first.performLongClick()
        second.performClick()
        Device.settle()
        assertEquals(listOf("clip.mp4"), page.selectedFiles.map { it.name })
        // the tap ends the selection and rebinds; the long press comes before the rebind
        val (again, other) = cell(0) to cell(1)
        // Tapping the selected cell ends the selection; the long press on the stale cell after it
        // must not start a new one, so the bar stays hidden and nothing is selected.
        Device.tap(again)
        other.performLongClick()
        Device.settle()
        assertEquals(View.GONE, page.binding!!.selectionBar.visibility)
        assertTrue(page.gridAdapter!!.items.none { it.isSelected })
    }

    @Test
    fun twoLongPressedFilesAreCountedAndFavourited() {
        val (activity, page) = recentPage()
        val list = page.binding!!.recyclerView
        // The page must be in list layout for the FileAdapter2 holders used below.
        assertTrue(page.listAdapter is FileAdapter2)
        (list.findViewHolderForAdapterPosition(0) as FileAdapter2.FileViewHolder).binding.contentRoot.performLongClick()
        Device.settle()
        (list.findViewHolderForAdapterPosition(1) as FileAdapter2.FileViewHolder).binding.contentRoot.performClick()
        // The long press on clip.mp4 starts the selection, and a plain tap on photo.jpg then adds
        // it, giving a count of 2.
        assertEquals(activity.getString(R.string.selected_text, 2), page.binding!!.selectedCountText.text)
        page.binding!!.favouriteOption.performClick()
        Device.eventually {
            // Favourites store a path, so only the file-name part is compared.
            val favourites = runBlocking(Dispatchers.IO) { AppDatabase.getInstance(activity)!!.favoriteDao().getAll() }
            assertEquals(setOf("clip.mp4", "photo.jpg"), favourites.map { File(it.name).name }.toSet())
        }
    }

    @Test
    fun moreTappedAgainClosesTheMenuAndItsOverlay() {
        val (_, page) = recentPage()
        (page.binding!!.recyclerView.findViewHolderForAdapterPosition(0) as FileAdapter2.FileViewHolder).binding.contentRoot.performLongClick()
        // The second tap on more must close both the menu and the overlay behind it.
        page.binding!!.moreIcon.performClick()
        page.binding!!.moreIcon.performClick()
        assertEquals(View.GONE, page.binding!!.moreMenuLayout.visibility)
        assertEquals(View.GONE, page.binding!!.menuOverlay.visibility)
    }

    @Test
    fun renameToAnExistingNameIsRefused() {
        val (activity, page) = recentPage()
        (page.binding!!.recyclerView.findViewHolderForAdapterPosition(3) as FileAdapter2.FileViewHolder).binding.contentRoot.performLongClick()
        // Position 3 is note.txt, the oldest file shown.
        page.binding!!.moreIcon.performClick()
        page.binding!!.renameOption.performClick()
        Device.settle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        // plan.txt is already in Documents from setup, so the new name plan is expected to clash,
        // and note.txt must stay where it is.
        dialog.findViewById<EditText>(R.id.renameNameET).setText("plan")
        dialog.findViewById<View>(R.id.renameOkBtn).performClick()
        Device.eventually { assertEquals(activity.getString(R.string.file_already_exist), ShadowToast.getTextOfLatestToast()) }
        assertTrue(File(root, "Documents/note.txt").exists())
    }

    @Test
    fun copyOfASelectedFileOffersTheDestinationSheet() {
        val (_, page) = recentPage()
        (page.binding!!.recyclerView.findViewHolderForAdapterPosition(0) as FileAdapter2.FileViewHolder).binding.contentRoot.performLongClick()
        // Copy must open the destination bottom sheet in copy mode.
        page.binding!!.copyOption.performClick()
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog() as SelectionBottomSheetDialog
        assertTrue(sheet.isShowing)
        assertEquals(OperationType.Copy, sheet.copyOrMove)
    }
}

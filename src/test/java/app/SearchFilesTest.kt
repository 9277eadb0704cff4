/*
 * Tests the search screen as the storage browser opens it, on a folder Docs that holds
 * Sub/inner.txt, a.txt and notes.md, with outside.txt beside Docs as a name that must never match.
 * searchFromBrowser waits for the browser's three entries, presses its search button and builds
 * SearchFilesActivity from the very intent the browser started, so the extras the screen gets are
 * the ones the browser sends. Each test then types into the toolbar's text field and reads the
 * result names back from the adapter through rows().
 */
package app

import android.content.Intent
import android.os.Looper
import android.view.View
import app.adapter.FileListAdapter
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity
import com.example.hazelfilemanager.ui.storage.StorageActivity
import model.FolderType
import org.junit.Assert.assertEquals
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
class SearchFilesTest {
    private lateinit var docs: File

    @Before
    fun device() {
        Device.fresh()
        docs = File(Device.storage(1000, 500), "Docs")
        Device.mediaStore()
        Device.allFilesAccess(true)
        // Each file's text is its own relative path. mkdirs on the parent creates Docs and
        // Docs/Sub first, which leaves Docs with three entries at its top: Sub, a.txt and
        // notes.md.
        listOf("Sub/inner.txt", "a.txt", "notes.md").forEach { File(docs, it).apply { parentFile!!.mkdirs(); writeText(it) } }
        // docs.parentFile is the storage root, so this file is a sibling of Docs and lies outside
        // a search scoped to Docs.
        File(docs.parentFile, "outside.txt").writeText("not in Docs")
    }

    /** The search screen as the storage browser's search button opens it, on the folder Docs. */
    private fun searchFromBrowser(): SearchFilesActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), StorageActivity::class.java)
            .putExtra("path", docs.path).putExtra("folder_type", FolderType.STORAGE.value)
        val browser = Robolectric.buildActivity(StorageActivity::class.java, intent).setup().get()
        // The browser must list Docs' three top-level entries before its search button is pressed.
        Device.eventually { assertEquals(3, browser.viewModel.files.value!!.size) }
        // Moves the main looper's clock on by one second, so posts still delayed before the click
        // have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        browser.binding.searchButton.performClick()
        // nextStartedActivity takes the intent that the click started from the shadow's queue.
        val search = shadowOf(browser).nextStartedActivity
        assertEquals(SearchFilesActivity::class.java.name, search.component!!.className)
        return Robolectric.buildActivity(SearchFilesActivity::class.java, search).setup().get()
    }

    /**
     * A null adapter gives an empty list rather than failing, so the no-match test can compare
     * against emptyList.
     */
    private fun SearchFilesActivity.rows() = adapter?.files.orEmpty().map { it.name }

    @Test
    fun typingANameListsTheMatchesBelowTheFolder() {
        val search = searchFromBrowser()
        // Upper-case "TXT" must match inner.txt inside Sub as well as a.txt, while notes.md drops
        // out. The test compares sets because the result order is not asserted.
        search.binding.searchToolBar.searchET.setText("TXT")
        Device.eventually { assertEquals(setOf("inner.txt", "a.txt"), search.rows().toSet()) }
        search.binding.searchToolBar.searchET.setText("inn")
        Device.eventually { assertEquals(listOf("inner.txt"), search.rows()) }
        assertEquals(View.GONE, search.binding.noFileBinding.root.visibility)
    }

    @Test
    fun aNameWithNoMatchShowsTheEmptyView() {
        val search = searchFromBrowser()
        // "outside" names only the file beside Docs, so nothing below Docs matches.
        search.binding.searchToolBar.searchET.setText("outside")
        Device.eventually { assertEquals(View.VISIBLE, search.binding.noFileBinding.root.visibility) }
        assertEquals(emptyList<String>(), search.rows())
    }

    @Test
    fun inASelectionAFilteredRowWhoseFileIsGoneDropsThatFileOnly() {
        val search = searchFromBrowser()
        search.binding.searchToolBar.searchET.setText("txt")
        Device.eventually { assertEquals(2, search.rows().size) }
        // This is captured while the query is "txt". The last step expects the rows for an empty
        // query to equal this list less the deleted file.
        val all = search.viewModel.sortedList.value!!.map { it.name }
        // These are the two filtered rows in adapter order. Which file ends up as kept and which
        // as gone follows that order.
        val (kept, gone) = search.adapter!!.files
        val list = search.binding.recyclerView
        fun row(position: Int): View {
            // Measuring and laying out in a 1000 by 2000 box makes the RecyclerView create its
            // view holders. This is redone on each call because the rows may have changed since
            // the last pass.
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            return (list.findViewHolderForAdapterPosition(position) as FileListAdapter.FileViewHolder).binding.contentRoot
        }
        // A long press on the first row starts a selection holding kept.
        row(0).performLongClick()
        // The second row's file is removed from disk behind the screen's back.
        File(gone.path).delete()
        // A tap on a row whose file no longer exists, during a selection, must remove only that
        // row and leave kept listed.
        Device.tap(row(1))
        assertEquals(listOf(kept.name), search.rows())
        search.binding.searchToolBar.searchET.setText("")
        // Once the query is cleared, every other file under Docs is listed again and only the
        // deleted one stays absent.
        Device.eventually { assertEquals(all - gone.name, search.rows()) }
    }
}

/*
 * Checks the media browser reached from the home page's Images, Videos and Audio buttons: its
 * files tab, its folders tab with per-folder counts, a folder opened in place, and the folder
 * search. Setup writes six files under the fake storage root, each holding its own path as text,
 * so each kind has known members and the PDF belongs to none. homeButtons() captures the three
 * Intents from a real home page, and media() starts BaseMediaActivity with one of them, so each
 * screen gets the same extras the app sends.
 */
package app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.adapter.BucketListAdapter
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.ui.home.HomeFragment
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment
import com.example.hazelfilemanager.ui.media.search.SearchMediaFolderActivity
import filemanager.files.fileexplorer.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MediaScreenTest {
    private lateinit var root: File

    /**
     * Builds the activity with the given Intent and runs it through create, start and resume.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    @Before
    fun device() {
        Device.fresh()
        root = Device.storage(1000, 500)
        Device.mediaStore()
        Device.allFilesAccess(true)
        listOf("DCIM/Camera/a.jpg", "DCIM/Camera/b.png", "Pictures/Holiday/c.jpg", "Movies/d.mp4", "Music/e.mp3", "Documents/f.pdf")
            .forEach { File(root, it).apply { parentFile!!.mkdirs(); writeText(it) } }
    }

    /** The Intents of the home page's Images, Videos and Audio buttons. */
    private fun homeButtons(): List<Intent> {
        val main = start(MainActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().binding!!
        // Clicks happen in Images, Videos, Audio order, which is the order of the expected sets in
        // filesTabListsThatKindOfFiles.
        return listOf(home.imagesButton, home.videosButton, home.audioButton).map {
            it.performClick()
            shadowOf(main).nextStartedActivity
        }
    }

    private fun media(intent: Intent) = start(BaseMediaActivity::class.java, intent)

    private fun BaseMediaActivity.foldersTab(): BucketListAdapter {
        // Tab 1 is the folders tab; the click selects it before its adapter is read.
        binding.tabLayout.getTabAt(1)!!.view.performClick()
        return mediaPagerAdapter.foldersFragment.adapter
    }

    private fun BucketListAdapter.shown() = items.map { it.folderName to it.totalCount }

    @Test
    fun filesTabListsThatKindOfFiles() {
        // Images are a.jpg, b.png and c.jpg, spread over two folders; f.pdf appears in no list.
        val expected = listOf(setOf("a.jpg", "b.png", "c.jpg"), setOf("d.mp4"), setOf("e.mp3"))
        homeButtons().zip(expected).forEach { (intent, names) ->
            val files = media(intent).mediaPagerAdapter.filesFragment
            Device.eventually { assertEquals(names, files.listAdapter!!.files.map { it.name }.toSet()) }
        }
    }

    @Test
    fun foldersTabCountsEachFolderAndATapListsItsFiles() {
        val screen = media(homeButtons()[0])
        val folders = screen.foldersTab()
        // Camera holds a.jpg and b.png, and Holiday holds only c.jpg.
        Device.eventually { assertEquals(setOf("Camera" to 2, "Holiday" to 1), folders.shown().toSet()) }
        val list = screen.mediaPagerAdapter.foldersFragment.binding.recyclerView
        // The position is looked up by name because the adapter's folder order is not asserted.
        val holiday = folders.items.indexOfFirst { it.folderName == "Holiday" }
        Device.eventually { (list.findViewHolderForAdapterPosition(holiday) as BucketListAdapter.ViewHolder).binding.contentRoot }
            .performClick()
        // Tapping a folder puts that folder's file list into fragmentContainer, with the folder
        // name as its title.
        val opened = Device.eventually { screen.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as FilesActivityAsFragment }
        Device.eventually { assertEquals(listOf("c.jpg"), opened.viewModel.files.value!!.map { it.name }) }
        assertEquals("Holiday", opened.binding.toolbar.titleText.text.toString())
    }

    @Test
    fun folderSearchFindsAFolderByName() {
        val screen = media(homeButtons()[0])
        screen.foldersTab()
        screen.binding.toolbar.searchIcon.performClick()
        val intent = shadowOf(screen).nextStartedActivity
        val search = start(SearchMediaFolderActivity::class.java, intent)
        // Both image folders are listed before typing; the text Holi then leaves only Holiday.
        Device.eventually { assertEquals(2, search.adapter!!.items.size) }
        search.binding.searchToolBar.searchET.setText("Holi")
        Device.eventually { assertEquals(listOf("Holiday" to 1), search.adapter!!.shown()) }
    }
}

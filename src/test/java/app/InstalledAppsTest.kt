/*
 * Checks the installed apps screen and its search against three apps installed into the shadow
 * package manager, plus the app under test. Each app's apk is a cache file whose text is its
 * label, and the files' modification times are a minute apart, so the newest-first order is fixed.
 * The tests open AppsActivity and read rows of its FilesAdapter by name. They cover sorting,
 * opening app details once until resume, removal broadcasts, sharing an apk, uninstalling several
 * apps in turn, the apk files tab and search filtering. AppState.installedApps is emptied before
 * each test so that no list from an earlier test is reused.
 */
package app

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.browse.FilesAdapter
import app.dialogs.SortDialog
import app.extensions.AppState
import com.example.hazelfilemanager.ui.apps.AppsActivity
import com.example.hazelfilemanager.ui.apps.searchinstalledapps.SearchInstalledApps
import filemanager.files.fileexplorer.R
import model.ActivitySource
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
class InstalledAppsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var root: File
    /**
     * Label of the app under test, read when used, because this app also takes a place among the
     * listed apps.
     */
    private val own get() = app.applicationInfo.loadLabel(app.packageManager).toString()

    @Before
    fun device() {
        Device.fresh()
        // A fresh empty list, so the screen does not start from an earlier test's list.
        AppState.installedApps.value = ArrayList()
        root = Device.storage(1000, 500)
        Device.mediaStore()
        Device.allFilesAccess(true)
        // Times are now + i × 60 000 ms, that is 0, 1 and 2 minutes after now, so the last package
        // in the list is the newest.
        val now = System.currentTimeMillis()
        // newest first: Zoom, Brave Browser, Calendar, then this app itself (built before the test)
        listOf("com.cal" to "Calendar", "com.brave" to "Brave Browser", "com.zoom" to "Zoom").forEachIndexed { i, (pkg, label) ->
            val apk = File(app.cacheDir, "$pkg.apk").apply { writeText(label); setLastModified(now + i * 60_000L) }
            // sourceDir and publicSourceDir both point at the file written above, so reading the
            // app's apk gives its label text.
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply {
                    packageName = pkg
                    // loadLabel returns nonLocalizedLabel when no label resource is set, and this
                    // gives the names shown in the list.
                    nonLocalizedLabel = label
                    sourceDir = apk.path
                    publicSourceDir = apk.path
                }
            })
        }
    }

    /** The apps screen as the storage analysis's apps row opens it. */
    private fun appsScreen(): AppsActivity {
        val intent = Intent(app, AppsActivity::class.java).putExtra("type", "Apps").putExtra("is_sd_card", false)
            .putExtra("from_activity_from_observer", ActivitySource.MitaRa.value).putExtra("from_activity", ActivitySource.MitaRa.value)
        val activity = Robolectric.buildActivity(AppsActivity::class.java, intent).setup().get()
        // Four rows means the three installed apps and this app have all loaded.
        Device.eventually { assertEquals(4, names(activity.appsPagerAdapter.appsFragment.binding!!.recyclerView).size) }
        return activity
    }

    private fun names(list: RecyclerView) = (list.adapter as FilesAdapter).files.map { it.name }

    private fun row(list: RecyclerView, position: Int): View {
        // Measured and laid out at 1000 × 2000 px, so the RecyclerView binds holders for the first
        // rows before one is looked up.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return (list.findViewHolderForAdapterPosition(position) as FilesAdapter.FileViewHolder).binding.rootView
    }

    @Test
    fun installedAppsShowNewestFirstAndSortByName() {
        val activity = appsScreen()
        val list = activity.appsPagerAdapter.appsFragment.binding!!.recyclerView
        // The default order is newest first by the apk's modification time, with the app under
        // test last.
        assertEquals(listOf("Zoom", "Brave Browser", "Calendar", own), names(list))
        activity.binding.toolbar.menuIcon.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSortBy).performClick()
        val sort = ShadowDialog.getLatestDialog() as SortDialog
        // Name sort with the first option; the expected list shows that this order is A to Z.
        sort.binding.nameRadio.isChecked = true
        sort.binding.firstOptionRadio.isChecked = true
        sort.binding.okButton.performClick()
        Device.eventually { assertEquals(listOf("Brave Browser", "Calendar", own, "Zoom"), names(list)) }
    }

    @Test
    fun tapOpensAppInfoOnceUntilTheScreenComesBack() {
        // Built with only the from_activity extra, without the storage row's type and SD card
        // extras.
        val controller = Robolectric.buildActivity(AppsActivity::class.java, Intent().putExtra("from_activity", ActivitySource.MitaRa.value))
        val activity = controller.setup().get()
        val list = activity.appsPagerAdapter.appsFragment.binding!!.recyclerView
        Device.eventually { assertEquals(4, names(list).size) }
        // Row 1 in newest-first order is com.brave.
        row(list, 1).performClick()
        val info = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.action)
        assertEquals(Uri.parse("package:com.brave"), info.data)
        // A second tap before the screen is left and resumed starts nothing.
        row(list, 1).performClick()
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        // Pausing and resuming, as when coming back from the settings screen, lets the next tap
        // open the details again.
        controller.pause().resume()
        row(list, 1).performClick()
        assertEquals(Uri.parse("package:com.brave"), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun anUpdatedAppStaysListedAndAnUninstalledOneLeaves() {
        val list = appsScreen().appsPagerAdapter.appsFragment.binding!!.recyclerView
        // A removal broadcast for com.zoom; the system sets EXTRA_REPLACING to true when a package
        // is removed as part of an update.
        fun removed(replacing: Boolean) = app.sendBroadcast(
            Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.zoom")).putExtra(Intent.EXTRA_REPLACING, replacing)
        )
        removed(replacing = true)
        // settle is used rather than eventually because the list is expected to stay the same, and
        // eventually would pass at once.
        Device.settle()
        assertEquals(listOf("Zoom", "Brave Browser", "Calendar", own), names(list))
        removed(replacing = false)
        // Without replacing, the app leaves the list and the others keep their order.
        Device.eventually { assertEquals(listOf("Brave Browser", "Calendar", own), names(list)) }
    }

    @Test
    fun selectedAppIsSharedAsItsApk() {
        val activity = appsScreen()
        val fragment = activity.appsPagerAdapter.appsFragment
        // A long press on row 0, the newest app (com.zoom), starts selection with one item.
        row(fragment.binding!!.recyclerView, 0).performLongClick()
        assertEquals(activity.getString(R.string.selected_text, 1), activity.binding.toolbar.titleText.text)
        fragment.binding!!.optionsLayout.shareParent.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared file is named from the app's label plus .apk, and reading it through the
        // content resolver gives the text written into that app's apk at setup.
        assertTrue(uri.path!!.endsWith("Zoom.apk"))
        assertEquals("Zoom", app.contentResolver.openInputStream(uri)!!.reader().readText())
        // Sharing ends the selection, so the options bar is hidden.
        assertEquals(View.GONE, fragment.binding!!.optionsLayout.root.visibility)
    }

    @Test
    fun uninstallOpensTheSystemDialogForEachSelectedAppInTurn() {
        val controller = Robolectric.buildActivity(AppsActivity::class.java, Intent())
        val activity = controller.setup().get()
        val fragment = activity.appsPagerAdapter.appsFragment
        val list = fragment.binding!!.recyclerView
        Device.eventually { assertEquals(4, names(list).size) }
        // Rows 0 and 2 are com.zoom and com.cal in newest-first order.
        row(list, 0).performLongClick()
        row(list, 2).performClick()
        assertEquals(activity.getString(R.string.selected_text, 2), activity.binding.toolbar.titleText.text)
        // Only the first delete request starts at once. Each later one starts when the screen
        // resumes after the system dialog.
        fragment.binding!!.optionsLayout.uninstallParent.performClick()
        fun deleted(): Uri? = shadowOf(activity).nextStartedActivity?.also { assertEquals(Intent.ACTION_DELETE, it.action) }?.data
        assertEquals(Uri.parse("package:com.zoom"), deleted())
        controller.pause().resume()
        assertEquals(Uri.parse("package:com.cal"), deleted())
        controller.pause().resume()
        // After the last app no further request starts, the selection is cleared and the title
        // goes back to the apps title.
        assertEquals(null, deleted())
        assertTrue(fragment.selectedApps.isEmpty())
        assertEquals(activity.getString(R.string.apps), activity.binding.toolbar.titleText.text)
    }

    @Test
    fun apkTabListsTheApkFilesOnTheStorage() {
        // Two apk files in different folders and one other file; the tab must list only the two
        // apks.
        listOf("Download/game.apk", "Download/notes.txt", "Backup/tool.apk").forEach {
            File(root, it).apply { parentFile!!.mkdirs(); writeText(it) }
        }
        val activity = appsScreen()
        // The pager's second page is the apk files tab.
        activity.binding.viewPager.currentItem = 1
        Device.eventually {
            val files = activity.appsPagerAdapter.filesFragment
            // The tab uses a list adapter or a grid adapter depending on its layout, and whichever
            // one is set is read.
            val shown = (files.listAdapter?.files ?: files.gridAdapter!!.items).map { it.name }
            assertEquals(setOf("game.apk", "tool.apk"), shown.toSet())
        }
    }

    @Test
    fun searchListsAllAppsFiltersAndBackRestoresTheList() {
        val apps = appsScreen()
        // The full list is captured before searching, to compare against after filtering and after
        // going back.
        val all = AppState.installedApps.value!!.map { it.name }
        apps.binding.toolbar.searchIcon.performClick()
        val intent = shadowOf(apps).nextStartedActivity
        assertEquals(SearchInstalledApps::class.java.name, intent.component!!.className)
        val search = Robolectric.buildActivity(SearchInstalledApps::class.java, intent).setup().get()
        val list = search.binding.recyclerView
        Device.eventually { assertEquals(all, names(list)) }
        // The filter ignores case: the lower-case query bra matches only the label that starts
        // with Bra.
        search.binding.toolbar.searchEditText.setText("bra")
        Device.eventually { assertEquals(listOf("Brave Browser"), names(list)) }
        row(list, 0).performClick()
        assertEquals(Uri.parse("package:com.brave"), shadowOf(search).nextStartedActivity.data)
        // Emptying the query brings back every app.
        search.binding.toolbar.searchEditText.setText("")
        Device.eventually { assertEquals(all, names(list)) }
        search.binding.toolbar.searchEditText.setText("cal")
        Device.eventually { assertEquals(listOf("Calendar"), names(list)) }
        // Back finishes the search screen and leaves AppState.installedApps unfiltered.
        search.onBackPressedDispatcher.onBackPressed()
        assertTrue(search.isFinishing)
        assertEquals(all, AppState.installedApps.value!!.map { it.name })
        // Runs the work the search screen left on the main looper before the apps screen's list is
        // compared.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(all, names(apps.appsPagerAdapter.appsFragment.binding!!.recyclerView))
    }
}

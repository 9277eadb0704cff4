/*
 * Drives the settings page inside MainActivity and the language screen, and checks each choice
 * twice: as the value in PreferenceStore and as its visible effect. settingsPage selects the
 * settings item of the bottom navigation and returns its single SettingsFragment, and pick clicks
 * one row of the latest AlertDialog's list. The night mode and the default Locale are process-wide
 * state, so the two @After methods put them back after every test. newProcess imitates a cold
 * start: it drops the held store, runs the application's attachBaseContext again, and follows the
 * splash screen into the main screen.
 */
package app

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import app.extensions.PreferenceStore
import com.example.hazelfilemanager.FileManagerApp
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.ui.language.LanguageActivity
import com.example.hazelfilemanager.ui.language.LanguageAdapter
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import com.example.hazelfilemanager.ui.splash.SplashActivity
import filemanager.files.fileexplorer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsPageTest {
    private lateinit var root: File

    @Before
    fun device() {
        Device.fresh()
        root = Device.storage(1000, 500)
        Device.mediaStore()
        Device.allFilesAccess(true)
    }

    private fun settingsPage(): Pair<MainActivity, SettingsFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.bottomNav.selectedItemId = R.id.settingsFragment
        Device.settle()
        // single() fails unless exactly one SettingsFragment is attached.
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
    }

    /**
     * The test reads through the same getInstance that the screens use, so it sees what they
     * stored.
     */
    private fun store() = PreferenceStore.getInstance(org.robolectric.RuntimeEnvironment.getApplication())

    private fun pick(row: Int): AlertDialog {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The position and the id are both the row index, counted from 0 down the dialog's list.
        dialog.listView.performItemClick(dialog.listView, row, row.toLong())
        Device.settle()
        return dialog
    }

    @Test
    fun hiddenFilesSwitchShowsADotFileOnTheRecentPage() {
        // The dot file exists before the activity starts, so the recent page's first load sees it
        // while hidden files are off.
        File(root, "Documents/.secret.txt").apply { parentFile!!.mkdirs(); writeText("x") }
        val (activity, page) = settingsPage()
        assertTrue(activity.recentFragment!!.viewModel.recentFiles.value!!.none { it.name == ".secret.txt" })
        page.binding.hiddenFilesRow.performClick()
        assertTrue(store().getBoolean("show_hidden", false))
        activity.binding.bottomNav.selectedItemId = R.id.recentFragment
        // onResume is called by hand so that the recent page loads again under the new show_hidden
        // value.
        activity.recentFragment!!.onResume()
        Device.eventually { assertTrue(activity.recentFragment!!.viewModel.recentFiles.value!!.any { it.name == ".secret.txt" }) }
    }

    @Test
    fun themeDialogOpensAgainAndDarkIsStoredAndApplied() {
        val (_, page) = settingsPage()
        page.binding.themeRow.performClick()
        val first = ShadowDialog.getLatestDialog() as AlertDialog
        // The first dialog is closed so the test can check that the row opens a dialog a second
        // time.
        first.dismiss()
        Device.settle()
        page.binding.themeRow.performClick()
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
        // Row 1 must be stored as 1 and set MODE_NIGHT_YES.
        pick(1)
        assertEquals(1, store().getInt("dark_mode", -1))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun lightChosenOverFollowSystemIsApplied() {
        val (_, page) = settingsPage()
        page.binding.themeRow.performClick()
        // Row 0 must be stored as 0 and set MODE_NIGHT_NO, replacing the follow-system mode that
        // the @After leaves behind.
        pick(0)
        assertEquals(0, store().getInt("dark_mode", -1))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    /**
     * The default night mode is static. Without this reset, a later test would start in whatever
     * mode this one chose.
     */
    @After
    fun followSystemTheme() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test
    fun fileSizeLimitIsStored() {
        val (_, page) = settingsPage()
        page.binding.fileSizeRow.performClick()
        // Row 2 of the file size dialog must be stored as 500.
        pick(2)
        assertEquals(500, store().getInt("file_size", -1))
    }

    @Test
    fun languageDoneSavesTheSecondLanguageAndRestarts() {
        val language = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        val binding = language.binding
        // Layout gives the list its view holders. Position 1 is the second language, which must be
        // stored as index 1 with code "es".
        binding.recyclerView.measure(0, 0)
        binding.recyclerView.layout(0, 0, 1000, 2000)
        binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        binding.doneButton.performClick()
        assertEquals(1, store().getInt("language", -1))
        assertEquals("es", store().prefs.getString("language_code", null))
        // Done restarts through the splash screen. The test reads that intent from the activity's
        // queue.
        val restart: Intent = shadowOf(language).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
    }

    /**
     * This is captured when the test instance is built, before any test changes the default
     * Locale.
     */
    private val deviceLocale: Locale = Locale.getDefault()

    @After
    fun deviceLanguage() = Locale.setDefault(deviceLocale)

    /** The app's process starts anew from the launcher on a device set to [device]: the main screen it reaches. */
    private fun newProcess(device: Locale): MainActivity {
        Locale.setDefault(device)
        // Drops the store held from earlier, as a new process would have none.
        PreferenceStore.instance = null
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // ReflectionHelpers calls the protected attachBaseContext on a new FileManagerApp, passing
        // the running application's base context, so the application's startup handling of the
        // language runs again.
        ReflectionHelpers.callInstanceMethod<Unit>(FileManagerApp(), "attachBaseContext", ClassParameter.from(Context::class.java, app.baseContext))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The main screen is built from the intent that the splash screen started.
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    @Test
    fun theDeviceLanguageOrTheChosenOneHoldsInANewProcess() {
        // With no choice stored, a German device gives a "de" main screen and stores language
        // index 3.
        assertEquals("de", newProcess(Locale.GERMAN).resources.configuration.locales[0].language)
        assertEquals(3, store().getInt("language", -1))
        val language = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        language.binding.recyclerView.apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        val list = language.binding.recyclerView
        // Maps every position to its view holder after layout. single() fails unless exactly one
        // row reads "Français".
        val french = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it) as LanguageAdapter.LanguageViewHolder }
            .single { it.row.text == "Français" }
        french.row.performClick()
        language.binding.doneButton.performClick()
        // The device is now English, yet the French choice (index 2, code "fr") must hold in the
        // new process.
        val main = newProcess(Locale.ENGLISH)
        assertEquals(2, store().getInt("language", -1))
        assertEquals("fr", store().prefs.getString("language_code", null))
        assertEquals("fr", main.resources.configuration.locales[0].language)
    }
}

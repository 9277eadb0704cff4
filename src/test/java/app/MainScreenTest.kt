/*
 * Drives the app's main screen under Robolectric: the splash hand-off, the all-files-access gate
 * and its settings dialog, bottom navigation and back handling, the home page's storage figures
 * and the screens its buttons start. Every test starts from Device.fresh(), and most go through
 * main(), which sets the all-files-access answer before the activity is built and then drains the
 * main looper so that posted work has run. Started activities are never launched; each test reads
 * the recorded Intent from the activity's shadow. SdCardShadow adds a second external files folder
 * so that one test sees a removable card.
 */
package app

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import app.extensions.AppState
import app.extensions.formatFileSize
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.ui.home.HomeFragment
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import com.example.hazelfilemanager.ui.mitara.MitaRa
import com.example.hazelfilemanager.ui.splash.SplashActivity
import com.example.hazelfilemanager.ui.storage.StorageActivity
import com.zipoapps.premiumhelper.PremiumHelper
import filemanager.files.fileexplorer.R
import model.ActivitySource
import model.FolderType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowStatFs
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Before
    fun freshInstall() = Device.fresh()

    /**
     * Runs every task queued on the main looper. Robolectric's paused looper holds posted work
     * until asked, so assertions made right after setup would otherwise see the screen before its
     * posted updates.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The grant is set first because the activity checks access while it is being created; granted
     * = false leaves the permission dialog showing.
     */
    private fun main(granted: Boolean = true): MainActivity {
        Device.allFilesAccess(granted)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    /**
     * single() fails the test if the fragment manager holds no HomeFragment or more than one.
     */
    private fun home(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

    @Test
    fun splashStartsTheMainScreen() {
        Device.allFilesAccess(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash must ask to start MainActivity with from_splash set and must finish itself,
        // so that back never returns to it.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("from_splash", false))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun withAccessTheHomePageShows() {
        val activity = main()
        // With access granted, contentRoot stays GONE, the reverse of the denied case, and the
        // pager rests on page 0 with the home page's view created.
        assertEquals(View.GONE, activity.binding.contentRoot.visibility)
        assertEquals(0, activity.binding.viewPager.currentItem)
        assertNotNull(home(activity).binding)
    }

    @Test
    fun withoutAccessAllowOpensTheAllFilesAccessSettings() {
        val activity = main(granted = false)
        assertEquals(View.VISIBLE, activity.binding.contentRoot.visibility)
        val dialog = activity.storagePermissionDialog!!
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.permissionAllowBtn).performClick()
        // The Allow button must start the all-files-access settings page for a result, not as a
        // plain start.
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.action)
    }

    @Test
    fun aClosedMainScreenNoLongerWatchesForTheGrant() {
        // Access starts denied so that the screen has a grant to wait for; starts recorded during
        // setup are cleared so that only later ones count.
        Device.allFilesAccess(false)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        shadowOf(controller.get()).clearNextStartedActivities()
        controller.destroy()
        // Granting after destroy and then draining the looper must start nothing, because a
        // watcher left behind would launch an activity from the destroyed screen.
        Device.allFilesAccess(true)
        idle()
        assertEquals(null, shadowOf(controller.get()).nextStartedActivity)
    }

    @Test
    fun backOnSettingsGoesHomeAndBackOnHomeLeaves() {
        val activity = main()
        // Selecting the settings tab moves the pager to page 2; the first back returns to page 0
        // and the home tab, and the second back finishes the activity.
        activity.binding.bottomNav.selectedItemId = R.id.settingsFragment
        assertEquals(2, activity.binding.viewPager.currentItem)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(0, activity.binding.viewPager.currentItem)
        assertEquals(R.id.homeFragment, activity.binding.bottomNav.selectedItemId)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun homePageShowsInternalStorageUsedAndTotal() {
        // Worked figures: 1000 blocks with 250 free gives 750 used. With 4096-byte blocks the text
        // is formatFileSize(3,072,000)/formatFileSize(4,096,000), and 750/1000 is 75%, shown both
        // as text and as progress.
        Device.storage(totalBlocks = 1000, freeBlocks = 250)
        val fragment = home(main())
        val binding = fragment.binding!!
        val block = 4096L
        assertEquals(formatFileSize(750 * block) + "/" + formatFileSize(1000 * block), binding.secondaryStorageText.text)
        assertEquals("75%", binding.secondaryPercentText.text)
        assertEquals(75, binding.secondaryProgress.progress)
        // no SD card: its card stays hidden
        assertEquals(View.GONE, binding.loadingView.visibility)
    }

    @Test
    @Config(shadows = [SdCardShadow::class])
    fun withAnSdCardItsCardShowsItsFigures() {
        // Internal storage gets 1000 blocks, and the card gets 2000 with 1500 free, so the card's
        // used share is 500/2000 = 25%.
        Device.storage(totalBlocks = 1000, freeBlocks = 500)
        ShadowStatFs.registerStats(SdCardShadow.root, 2000, 1500, 1500)
        // The activity is only built here, so the grant can be set before setup() runs its
        // lifecycle.
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        Device.allFilesAccess(true)
        controller.setup()
        // the SD path is looked up off the main thread; the page reads it on its next resume
        Device.eventually { assertTrue(AppState.sdCardPath.isNotEmpty()) }
        // Pausing and resuming makes the home page read the SD path that was found in the
        // background.
        controller.pause().resume()
        val binding = home(controller.get()).binding!!
        Device.eventually { assertEquals(View.VISIBLE, binding.loadingView.visibility) }
        // The card's text is used over total: 500 × 4096 over 2000 × 4096.
        assertEquals(formatFileSize(500 * 4096L) + "/" + formatFileSize(2000 * 4096L), binding.primaryStorageText.text)
        assertEquals("25%", binding.primaryPercentText.text)
    }

    @Test
    fun homeButtonsOpenTheirScreens() {
        val activity = main()
        val binding = home(activity).binding!!
        // Clicks a view and returns the Intent it recorded; nextStartedActivity also removes that
        // Intent, so each click's Intent is read exactly once.
        fun click(view: View): Intent {
            view.performClick()
            return shadowOf(activity).nextStartedActivity
        }
        for ((button, type) in listOf(binding.imagesButton to FolderType.IMAGE, binding.videosButton to FolderType.VIDEO,
            binding.audioButton to FolderType.AUDIO)) {
            val intent = click(button)
            assertEquals(BaseMediaActivity::class.java.name, intent.component!!.className)
            // A default of -1 makes a missing extra fail the assertion instead of matching.
            assertEquals(type.value, intent.getIntExtra("folder_type", -1))
            assertEquals(ActivitySource.MainActivity.value, intent.getIntExtra("from_activity", -1))
        }
        val storage = click(binding.internalStorageCard)
        assertEquals(StorageActivity::class.java.name, storage.component!!.className)
        assertEquals(AppState.rootPath, storage.getStringExtra("path"))
        val analysis = click(binding.internalAnalyseButton)
        assertEquals(MitaRa::class.java.name, analysis.component!!.className)
        // The default of true means the extra must be present and false for internal storage.
        assertFalse(analysis.getBooleanExtra("is_sd_card", true))
        // Tapping upgrade must not, by itself, make the user premium.
        binding.upgradeButton.performClick()
        assertFalse(PremiumHelper.getInstance().isPremium)
    }
}

/** A device with a removable SD card: a second external files folder, as Android lists it. */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
class SdCardShadow : ShadowContextImpl() {
    /**
     * Returns the platform's own external files folder first and a second one under root, which
     * the app treats as an SD card; mkdirs makes the folder exist before it is listed.
     */
    @Implementation
    override fun getExternalFilesDirs(type: String?): Array<File> {
        val sdFiles = File(root, "Android/data/filemanager.files.fileexplorer/files").apply { mkdirs() }
        return arrayOf(super.getExternalFilesDirs(type)[0], sdFiles)
    }

    companion object {
        /**
         * Lazy and named with System.nanoTime(), so one folder under java.io.tmpdir is created on
         * first use and then shared by the shadow and the test's registerStats call.
         */
        val root: File by lazy { File(System.getProperty("java.io.tmpdir"), "sdcard-" + System.nanoTime()).apply { mkdirs() } }
    }
}

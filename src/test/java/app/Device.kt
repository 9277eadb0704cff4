/*
 * Prepares the Robolectric host for each test the way a device would be set up: it resets the
 * app's process-wide singletons, roots external storage at the folder holding the app's files
 * directory, registers a media store provider and sets the all-files-access app-op. Tests call
 * fresh first and then storage, mediaStore and allFilesAccess, so that singletons rebuilt later
 * bind to the current test's application. Robolectric runs the main looper only when asked, while
 * the app's worker threads run in real time. settle, tap and eventually move both along, and
 * eventually retries a check until it stops throwing. MediaScannerShadow replaces the media
 * scanner so that scan callbacks fire at once for every path.
 */
package app

import android.app.AppOpsManager
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import java.io.File
import java.time.Duration
import android.provider.MediaStore
import app.extensions.AppState
import app.extensions.PreferenceStore
import app.extensions.lastTime
import com.example.hazelfilemanager.FileManagerApp
import com.example.hazelfilemanager.db.AppDatabase
import common.AppLocale
import mediastore.MediaStoreStandIn
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs

/** What a device gives the app and the Robolectric host must set up: storage, media store, grants. */
object Device {
    /**
     * A getter rather than a stored value, so each call returns the application of the test now
     * running and not one captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * A new install: the app's singletons (settings store, database) are bound to the application
     * of the test that made them, and each test has its own.
     */
    fun fresh() {
        // Cleared so the next getInstance builds a store from the current application instead of
        // returning the previous test's store.
        PreferenceStore.instance = null
        // made when the application attached, still bound to the previous test's settings store
        FileManagerApp.appComponents = AppLocale(app)
        // AppState is an object that lives for the whole test run, so each flag is put back to its
        // starting value by hand.
        AppState.sdCardPath = ""
        AppState.isSelectionMode = false
        AppState.isDialogShowing = false
        AppState.isItemOpening = false
        // Set back to 0 so the 800 ms guard that tap steps past is measured against this test's
        // clock, which starts near 0, and not against a time recorded in an earlier test.
        lastTime = 0
        // no screen of an earlier test lives on in a new process (a theme change recreates them)
        AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .let { (it.get(null) as MutableCollection<*>).clear() }
        // The database singleton is reached by reflection. It is closed so its connection ends,
        // then set to null so the next access opens a database for this test's application.
        val field = AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
    }

    /** The media store answers from the files on the emulated storage. */
    fun mediaStore() {
        // Registers the provider class under MediaStore.AUTHORITY, so content resolver queries on
        // media URIs are answered by it.
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
    }

    /**
     * Internal storage of [totalBlocks] blocks, [freeBlocks] of them free (4 KiB each). As on a
     * device, the storage root is the one the app's files folder lies on.
     */
    fun storage(totalBlocks: Int, freeBlocks: Int): File {
        // Keeps the part of the files directory path before the first "/Android". A path ending in
        // /Android/data/<package>/files gives the folder above Android.
        val root = app.getExternalFilesDir(null)!!.absolutePath.split("/Android")[0]
        ShadowEnvironment.setExternalStorageDirectory(File(root).toPath())
        // Both free and available counts are given freeBlocks, so storage(1000, 500) reports 1000
        // blocks of which 500 are free and available.
        ShadowStatFs.registerStats(root, totalBlocks, freeBlocks, freeBlocks)
        return File(root)
    }

    /** The all-files-access grant (MANAGE_EXTERNAL_STORAGE) as the settings screen gives it, or its absence. */
    fun allFilesAccess(granted: Boolean) {
        ShadowEnvironment.addExternalDir("primary")
        // App-op modes are looked up by uid and package, so the package manager must first map the
        // app's uid to its package name.
        shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
        shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName,
            if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
        )
    }

    /** Lets a screen's background loads finish and their results reach the views. */
    fun settle() = repeat(6) {
        // Six rounds, each giving 150 ms of real time to worker threads and then 100 ms of looper
        // time to what they posted: about 0.9 s of wall clock and 0.6 s of looper clock in all.
        Thread.sleep(150)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** A tap past the app's 800 ms double-tap guard (the host's clock starts near 0). */
    fun tap(view: View) {
        // Moving the looper clock one second before each click puts the click more than 800 ms
        // after any earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    /**
     * Runs [check] until it passes (the app's background loads finish on their own threads, then
     * post to the main thread), for at most 10 s.
     */
    fun <T> eventually(check: () -> T): T {
        // The deadline uses wall-clock time, because the looper clock moves only when it is idled.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Each round first runs the main-looper work due in the next 50 ms, so results posted
            // by background threads are delivered before check looks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            try {
                return check()
            } catch (e: AssertionError) {
                // Only failed assertions and null dereferences (a view or value not ready yet) are
                // retried, and any other exception ends the wait at once. After the deadline the
                // last failure is rethrown as it is.
                if (System.currentTimeMillis() > end) throw e
            } catch (e: NullPointerException) {
                if (System.currentTimeMillis() > end) throw e
            }
            // Real sleep gives worker threads time between rounds, so a check that keeps failing
            // is tried about every 100 ms for 10 s.
            Thread.sleep(50)
        }
    }
}

/**
 * The media scanner tells the app when each path is scanned, as a device does (Robolectric's own
 * shadow only records the paths). Registered for every test in robolectric.properties.
 */
@Implements(MediaScannerConnection::class)
class MediaScannerShadow {
    companion object {
        @JvmStatic
        @Implementation
        fun scanFile(context: Context, paths: Array<String>, mimeTypes: Array<String>?, callback: MediaScannerConnection.OnScanCompletedListener?) {
            // Calls the callback synchronously, once per path and in order, with a file URI for
            // that path. With a null callback nothing happens, and mimeTypes is never read.
            paths.forEach { callback?.onScanCompleted(it, Uri.fromFile(File(it))) }
        }
    }
}

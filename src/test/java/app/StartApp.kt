/*
 * Runs the app through up to six screens, starting from the package's launch intent. Each screen
 * is built from the intent that led to it, its main looper is run on for five seconds in 500 ms
 * steps, and its window's decor view is drawn into an ARGB bitmap that is saved as a numbered PNG.
 * The next screen is the next intent the activity started, and only if it targets this app's own
 * package, so a screen that starts nothing or opens another app ends the run.
 */
package app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Not a test: README's start command. Starts the app from the launcher activity that the manifest
 * declares, as a device with all-files access granted does, follows each screen it starts, and
 * writes a PNG of each one to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val out = File("target/screens").apply { mkdirs() }
        // What a device has: the media store, storage sizes and the all-files-access grant.
        Device.mediaStore()
        Device.storage(16_000_000, 6_000_000)
        Device.allFilesAccess(true)

        // The package manager returns null when there is no launch intent, and the loop then never
        // runs.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var step = 1
        while (intent != null && step <= 6) {
            // asSubclass throws if the named class is not an Activity.
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }
            val view = activity.window.decorView
            // Width and height are raised to at least 1 because createBitmap rejects a zero size,
            // which a decor view that was never laid out would give.
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // For example, step 3 on MainActivity gives "03-MainActivity.png", and the zero
            // padding keeps the files in step order when sorted by name.
            val file = File(out, "%02d-%s.png".format(step, cls.simpleName))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen ${cls.simpleName}: $file")
            intent = shadowOf(activity).nextStartedActivity?.takeIf { it.component?.packageName == app.packageName }
            step++
        }
    }
}

/*
 * Runs when the app starts: it reads the launch intent's extras, records first-run and
 * notification flags in PreferenceStore, resets three stored counters and app-wide state, and may
 * start loading the installed apps list before handing off to the superclass's S. T then builds
 * the MainActivity Intent, marks it as coming from the splash screen, and adds fileUri. S fills
 * fileUri from the intent, so T forwards whatever value was last set.
 */
package com.example.hazelfilemanager.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import androidx.activity.viewModels
import app.extensions.Analytics
import app.extensions.AppState
import app.extensions.PreferenceStore
import app.extensions.clearTimestamp
import app.extensions.getLanguagePosition
import apps.AppsViewModel
import com.example.hazelfilemanager.FileManagerApp
import com.example.hazelfilemanager.MainActivity
import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity
import com.zipoapps.premiumhelper.util.u_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
class SplashActivity : PHSplashActivity() {

    /**
     * Set from outside this class; T() forwards it to MainActivity even when it is still null.
     */
    var fileUri: String? = null

    private val viewModel: AppsViewModel by viewModels()

    override fun S(result: u_2<Unit>) {
        // Extras from the "open with" screens and from a tapped notification.
        fileUri = intent.getStringExtra("fileUri")
        if (intent.getBooleanExtra("notification", false)) {
            PreferenceStore.getInstance(this).putBoolean("is_notification_clicked", true)
        }
        // The flag reads false only until it is first written, so isNewUser is set on the first
        // launch and the write-back makes later launches skip this block.
        if (!PreferenceStore.getInstance(this).getBoolean("is_old_user", false)) {
            Analytics.isNewUser = true
            PreferenceStore.getInstance(this).putBoolean("is_old_user", true)
        }

        clearTimestamp("session_open_count")
        clearTimestamp("back_open_count")
        clearTimestamp("image_video_audio_open_count")

        (applicationContext as FileManagerApp).needsRestart = true

        AppState.isLoading = false
        CoroutineScope(Dispatchers.IO).launch {
        }
        // load the installed apps list when it is still empty
        if (AppState.installedApps.value?.isEmpty() == true) viewModel.loadInstalledApps(
            this, false, callback = {})

        getLanguagePosition()


        // The superclass is called last so that every flag and reset above is already in place
        // when it continues.
        super.S(result)
    }

    override fun T() {
        val i = Intent(
            this@SplashActivity,
            MainActivity::class.java
        )

        i.putExtra("from_splash", true)
        i.putExtra("fileUri", fileUri)

        R(i)
    }
}

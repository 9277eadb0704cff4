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
import com.example.hazelfilemanager.HomeActivity
import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity
import com.zipoapps.premiumhelper.util.u_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
class SplashActivity : PHSplashActivity() {

    /**
     * Set from outside this class; T() forwards it to HomeActivity even when it is still null.
     */
    var fileUri: String? = null

    private val viewModel: AppsViewModel by viewModels()

    override fun S(result: u_2<Unit>) {
        // The flag is stored as true here, so Analytics.isNewUser is set only on the first run
        // that reaches this check.
        if (!PreferenceStore.getInstance(this).getBoolean("is_old_user", false)) {
            Analytics.isNewUser = true
            PreferenceStore.getInstance(this).putBoolean("is_old_user", true)
        }

        clearTimestamp(this, "session_open_count")
        clearTimestamp(this, "back_open_count")
        clearTimestamp(this, "image_video_audio_open_count")

        (applicationContext as FileManagerApp).needsRestart = true

        AppState.isLoading = false
        CoroutineScope(Dispatchers.IO).launch {
        }
        // load the installed apps list when it is still empty
        if (AppState.installedApps.value?.isEmpty() == true) viewModel.loadInstalledApps(
            this, false, appsLoadedCallback = {})

        getLanguagePosition(this)


        // Runs after all the state above is set, so that state is in place before the superclass
        // handling.
        super.S(result)
    }

    override fun T() {
        val i = Intent(
            this@SplashActivity,
            HomeActivity::class.java
        )

        i.putExtra("from_splash", true)
        // A null fileUri is still put as an extra and arrives as a null string.
        i.putExtra("fileUri", fileUri)

        R(i)
    }
}

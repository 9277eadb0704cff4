/*
 * Acts as a pass-through screen for an incoming video file intent. It resolves the intent's URI to
 * a path string on the IO dispatcher, then on the main thread starts SplashActivity with that
 * string as the "fileUri" extra in a cleared task, and finishes. The field is written before
 * withContext and read inside it, so the main-thread read follows the write.
 */
package com.example.hazelfilemanager.ui.intent

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.hazelfilemanager.ui.splash.SplashActivity
import app.extensions.getIntentUri
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoFileIntentActivity : AppCompatActivity() {

    private var fileUri: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_file_intent)
        lifecycleScope.launch(Dispatchers.IO) {

            this@VideoFileIntentActivity.intent.getIntentUri()
                ?.let { intentUri ->
                    fileUri = UriPathResolver.getPath(this@VideoFileIntentActivity, intentUri)
                }

            withContext(Dispatchers.Main) {
                val intent = Intent(
                    this@VideoFileIntentActivity,
                    SplashActivity::class.java
                )
                // When no path was resolved, the splash screen starts without the extra.
                if (fileUri != null) {
                    intent.putExtra("fileUri", fileUri)
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                overridePendingTransition(0, 0)
                // Closes this screen once the splash screen has been started, since it has no
                // other role.
                finish()
            }
        }
    }

    companion object {
        const val initialFlag = 0
    }
}

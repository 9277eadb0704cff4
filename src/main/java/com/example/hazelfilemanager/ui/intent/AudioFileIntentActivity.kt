/*
 * Works as a pass-through screen for an incoming audio file intent. It resolves the intent's URI
 * to a path string on the IO dispatcher, then switches to the main thread to start SplashActivity
 * with that string and close itself. The resolved value is kept in fileUri, which is written on IO
 * and read only after withContext returns to Main, so the read sees the write.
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

class AudioFileIntentActivity : AppCompatActivity() {

    /**
     * Stays null when the intent has no URI or the resolver returns null.
     */
    private var fileUri: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_file_intent)
        lifecycleScope.launch(Dispatchers.IO) {

            this@AudioFileIntentActivity.intent.getIntentUri()
                ?.let { intentUri ->
                    fileUri = UriPathResolver.getPath(this@AudioFileIntentActivity, intentUri)
                }

            withContext(Dispatchers.Main) {
                val intent = Intent(
                    this@AudioFileIntentActivity,
                    SplashActivity::class.java
                )
                if (fileUri != null) {
                    intent.putExtra("fileUri", fileUri)
                }
                // Together these flags clear the target task, so SplashActivity starts as the root
                // of a fresh task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                overridePendingTransition(0, 0)
                finish()
            }
        }
    }

    companion object {
        const val initialFlag = 0
    }
}

/*
 * Resolves the URI of an incoming image file intent into a path string on the IO dispatcher. Back
 * on the main thread, it starts SplashActivity with that string as the "fileUri" extra, shows no
 * transition animation and finishes. The coroutine runs in lifecycleScope, so if the activity is
 * destroyed first, the work is cancelled and no hand-off happens.
 */
package com.example.hazelfilemanager.ui.intent

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.example.hazelfilemanager.ui.splash.SplashActivity
import app.extensions.getIntentUri
import filemanager.files.fileexplorer.R
import app.home.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageFileIntentActivity : BaseActivity() {

    private var fileUri: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_file_intent)
        lifecycleScope.launch(Dispatchers.IO) {

            this@ImageFileIntentActivity.intent.getIntentUri()
                ?.let { intentUri ->
                    fileUri = UriPathResolver.getPath(this@ImageFileIntentActivity, intentUri)
                }

            withContext(Dispatchers.Main) {
                // This local hides the activity's own intent property for the rest of the block,
                // which is why the incoming intent is read earlier through the qualified this
                // reference.
                val intent = Intent(
                    this@ImageFileIntentActivity,
                    SplashActivity::class.java
                )
                // Without a resolved path, the splash screen still starts, just with no extra.
                if (fileUri != null) {
                    intent.putExtra("fileUri", fileUri)
                }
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

/*
 * Handles an incoming PDF file intent by resolving its URI to a path string off the main thread.
 * It then starts SplashActivity in a cleared task, passing the string as "fileUri" when one was
 * found, and finishes itself with no animation. fileUri is written inside the IO block and read
 * only after the switch to Main, so the value passed on is the one just resolved. Lifecycle steps
 * are logged under one tag.
 */
package com.example.hazelfilemanager.ui.intent

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.example.hazelfilemanager.ui.splash.SplashActivity
import app.extensions.getIntentUri
import filemanager.files.fileexplorer.R
import app.home.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PDFFileIntentActivity : BaseActivity() {

    private var fileUri: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdffile_intent)
        Log.e("mPDFFileIntentActivity", "ActivityFlow PDFFileIntentActivity onCreate")
        lifecycleScope.launch(Dispatchers.IO) {
            // This assigns rather than adds, so every flag the incoming intent had is replaced by
            // the read-grant flag before its URI is read.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

            this@PDFFileIntentActivity.intent.getIntentUri()
                ?.let { intentUri ->
                    fileUri = UriPathResolver.getPath(this@PDFFileIntentActivity, intentUri)
                    // The logged value can be null if the resolver found no path.
                    Log.e("mPDFFileIntentActivity", "ActivityFlow onCreate: $fileUri")
                }

            withContext(Dispatchers.Main) {
                val intent = Intent(
                    this@PDFFileIntentActivity,
                    SplashActivity::class.java
                )
                if (fileUri != null) {
                    intent.putExtra("fileUri", fileUri)
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                // Passing zero for both animations makes the switch to the splash screen appear
                // instant.
                overridePendingTransition(0, 0)
                finish()
            }
        }
    }

    /**
     * Only logs here, though lifecycleScope cancels any hand-off coroutine still running when the
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.e("mPDFFileIntentActivity", "onDestroy: ")
        Log.e("mPDFFileIntentActivity", "ActivityFlow PDFFileIntentActivity onDestroy")
    }

    companion object {
        const val initialFlag = 0
    }
}

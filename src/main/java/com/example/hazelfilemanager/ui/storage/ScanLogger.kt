/*
 * Callback that logs the scanned file's absolute path at error level.
 */
package com.example.hazelfilemanager.ui.storage

import android.util.Log
import java.io.File

class ScanLogger(
    private val file: File
) : () -> Unit {
    override fun invoke() {
        Log.e("StorageActivity", "scanFile onSuccess: ${file.absolutePath}")
    }
}

/*
 * Zero-argument callback: each invoke launches a new Main-dispatcher coroutine that calls the
 * dialog's renameFile with the held file, returning without waiting.
 */
package app.dialogs

import java.io.File
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LaunchFileOperation(private val dialog: SingleFileRenameDialog, private val file: File) :
    Lambda<Unit>(0), Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        CoroutineScope(Dispatchers.Main).launch(
            block = { dialog.renameFile(file) }
        )
    }
}

/*
 * Builds its view in onCreate from dialog_operation_progress. It puts the text into
 * progressMessageTV and hands the window to fitAsInsetDialog with white.
 */
package app.work

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import app.extensions.fitAsInsetDialog
import filemanager.files.fileexplorer.R

/** A spinner with [text] ("Renaming...", "Extracting..."), shown until the operation hides it. */
class OperationProgressDialog(context: Context, private val text: String?) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Not cancellable, so Back or an outside tap cannot close it while the operation runs.
        setCancelable(false)
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_operation_progress, null, false)
        setContentView(root)
        root.findViewById<TextView>(R.id.progressMessageTV).text = text
        window?.fitAsInsetDialog(Color.WHITE)
    }
}

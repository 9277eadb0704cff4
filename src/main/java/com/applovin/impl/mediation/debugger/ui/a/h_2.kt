/*
 * Handles a dialog dismissal in one of two ways chosen by c: case 0 passes d, e and the dialog to
 * a_2.a, and any other value resets the fragment's busy flag and dismisses the details dialog.
 */
package com.applovin.impl.mediation.debugger.ui.a

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.ViewGroup

import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment

import app.dialogs.MultiFileDetailsDialog

// Dismiss listener shared by two screens; c selects which one.
class h_2(@JvmField val d: Any, @JvmField val e: KeyEvent.Callback, @JvmField val c: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (c) {
            0 -> a_2.a(d as a_2, e as ViewGroup, dialog)
            else -> {
                val fragment = d as FilesActivityAsFragment
                val multipleFileDialog = e as MultiFileDetailsDialog
                // isBusy is cleared before dismiss is called.
                fragment.isBusy = false
                multipleFileDialog.dismiss()
            }
        }
    }
}

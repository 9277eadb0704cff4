/*
 * Shows a prompt when the pending file's name already exists, offering skip, keep-both and replace
 * choices, with an apply-all checkbox. The binding is inflated in onCreateView, read in
 * onViewCreated and cleared in onDestroy. Each choice is handed to a listener object that gets
 * this dialog and an int code.
 */
package com.example.hazelfilemanager.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.adapter.ClickHandler
import app.adapter.ViewClickListener
import app.binding.FileOperationDialogBinding
import app.dialogs.CheckBoxListener
import app.extensions.AppState
import app.home.ViewClickDispatcher
import app.operations.FileOperation
import filemanager.files.fileexplorer.R

class FileOperationDialog : DialogFragment()
{
    /**
     * Holds a value only between onCreateView and onDestroy.
     */
    var binding: FileOperationDialogBinding? = null

    var resultCallback: ((FileOperation) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the view was not inflated through onCreateView.
        val binding = this.binding!!

        // Set up the description text with the file name
        val fileAlreadyExists = getString(R.string.already_exists_do_you_want_to_replace_it, AppState.pendingFile?.name)
        binding.textViewDescription.text = fileAlreadyExists

        val filesCount = AppState.clipboardFiles.size
        // Apply-all is hidden only when the clipboard holds exactly one file; with zero or several
        // files it stays visible.
        if (filesCount == 1) binding.checkBoxApplyAll.visibility = View.GONE

        binding.checkBoxApplyAll.addOnCheckedStateChangedListener(CheckBoxListener())

        // Each choice is handled by a listener bound to this dialog
        binding.textViewSkip.setOnClickListener(ViewClickListener(this, 4))

        binding.textViewKeepBoth.setOnClickListener(ClickHandler(this, 4))

        binding.textViewReplace.setOnClickListener(ViewClickDispatcher(this, 3))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppDialogFragment) // No title bar
        // Back press and outside touches do not dismiss the dialog, so one of the three choices
        // must be tapped.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FileOperationDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }
}

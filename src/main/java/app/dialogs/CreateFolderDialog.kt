/*
 * Shows the shared compress layout as a folder-name dialog for a path in StorageActivity. onCreate
 * sizes the window full width with a transparent inset and a dim, focuses the text field, and sets
 * the title from the file operation. It also wires three icons to listeners with numeric codes.
 * The path field is what createFolder reads to choose between document and file APIs, and
 * detaching clears AppState.isDialogShowing.
 */
package app.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import app.adapter.ClickHandler
import app.adapter.ViewClickListener
import app.binding.DialogCompressBinding
import app.extensions.AppState
import app.extensions.ToastUtils
import app.operations.FileOperation
import app.home.SwitchClickListener
import com.example.hazelfilemanager.ui.storage.StorageActivity

/**
 * activity and storageActivity have the same type; the first becomes the dialog's context and the
 * second is kept as a field.
 */
class CreateFolderDialog(
    activity : StorageActivity,
    val path : String,
    val fileOperation : FileOperation,
    val storageActivity : StorageActivity
) : Dialog(activity) {

    lateinit var binding : DialogCompressBinding
    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogCompressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.apply {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.CENTER)
            // The transparent 30 px inset keeps the dialog content 30 px from each side of the
            // full-width window.
            val inset = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 30)
            setBackgroundDrawable(inset)
            // dimAmount 0.8 only has an effect once FLAG_DIM_BEHIND is added below.
            attributes = attributes?.apply {
                dimAmount = 0.8f
            }

            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        // In touch mode, requestFocus fails unless the view is focusable in touch mode.
        binding.editText.apply {
            isFocusableInTouchMode = true
            requestFocus()
        }

        // Sets titleText here, while the compress dialogs set headingText on the same binding.
        binding.titleText.text =
            ToastUtils.operationTitle(fileOperation, context)

        // Moves the cursor to the start of the field.
        binding.editText.setSelection(DEFAULT_FLAG)

        binding.selectAllIcon.setOnClickListener(SwitchClickListener(this,3))

        binding.moreIcon.setOnClickListener(ViewClickListener(this , 2))

        binding.gridViewIcon.setOnClickListener(ClickHandler(this ,3))

    }

    /**
     * The flag is reset on detach, so every way of closing the dialog clears it.
     */
    override fun onDetachedFromWindow() {
        AppState.isDialogShowing = false
        super.onDetachedFromWindow()
    }
}

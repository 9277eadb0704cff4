/*
 * Shows a name-entry dialog for a file operation, prefilled with the file's base name and titled
 * by ToastUtils.operationTitle. onCreate inflates the shared compress layout and stretches the
 * window to full width over a dimmed, inset background. It then focuses the text field and wires
 * three icons to listeners built from this dialog and a numeric code. Closing the dialog in any
 * way clears AppState.isDialogShowing.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.WindowManager
import app.adapter.ViewClickListener
import app.binding.DialogCompressBinding
import app.callbacks.SelectionCallback
import app.extensions.AppState
import app.extensions.ToastUtils
import app.home.ClickHandler as HomeClickHandler
import app.home.SwitchClickListener
import app.operations.FileOperation
import com.example.hazelfilemanager.ui.storage.StorageActivity
import java.io.File

class CompressFileDialog(
    context: Context,
    val file: File,
    val fileOperation: FileOperation,
    crudListeners: StorageActivity
): Dialog(context) {
    /**
     * The constructor takes a StorageActivity but stores it as a SelectionCallback, so
     * StorageActivity must implement that interface for this to compile.
     */
    val crudListeners: SelectionCallback = crudListeners
    /**
     * Null until onCreate; read it through getBinding.
     */
    private var binding: DialogCompressBinding? = null

    companion object{
        val defaultValue = 0
    }

    fun getBinding(): DialogCompressBinding {
        // Behaves like a lateinit property, so any access before onCreate throws.
        return binding ?: throw UninitializedPropertyAccessException("lateinit property binding has not been initialized")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogCompressBinding.inflate(layoutInflater)
        setContentView(getBinding().root)
        // Full width with wrapped height lets the inset background, not the window size, set the
        // side margins.
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT
        )
        val insertDrawable = ColorDrawable(Color.TRANSPARENT)
        // The 30 px inset around a transparent background keeps the dialog clear of the screen
        // edges.
        val inset = InsetDrawable(insertDrawable,30)
        window?.apply {
            // Inside apply, window resolves to the dialog's own window again, the same object as
            // the apply receiver.
            window?.setBackgroundDrawable(inset)
            val layoutParams: WindowManager.LayoutParams?= attributes
            // dimAmount only takes effect because FLAG_DIM_BEHIND is added below.
            layoutParams?.dimAmount = 0.8f
            // Writing the attributes back is what makes the window pick up the changed dimAmount.
            attributes = layoutParams
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        /*Requesting focus on edittext*/
        getBinding().editText.isFocusableInTouchMode = true
        getBinding().editText.requestFocus()
        getBinding().headingText.setText(ToastUtils.operationTitle(fileOperation, context))
        // Keeps the text before the first dot: "a.tar.gz" gives "a", and ".hidden" gives an empty
        // name.
        val fileName =  file.name.split(".")[0]
        getBinding().editText.setText(fileName)
        // Puts the cursor at the end of the prefilled name.
        getBinding().editText.setSelection(getBinding().editText.length())
        // Each icon gets a different listener class and code, and each listener decides what its
        // code does.
        getBinding().moreIcon.setOnClickListener(HomeClickHandler(this, 1))
        getBinding().gridViewIcon.setOnClickListener(SwitchClickListener(this, 2))
        getBinding().selectAllIcon.setOnClickListener(ViewClickListener(this, 1))
    }
    override fun onDetachedFromWindow() {
        // The flag is cleared however the dialog closes, because detaching always happens.
        AppState.isDialogShowing = false
        super.onDetachedFromWindow()
    }

}

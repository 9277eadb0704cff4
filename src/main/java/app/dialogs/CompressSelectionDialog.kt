/*
 * Prefills a name field with the selected file's base name and titles the dialog from the file
 * operation, using the same layout and window setup as the single-file compress dialog. onCreate
 * makes the window full width with a 30 px transparent inset and a 0.8 dim. It then focuses the
 * field and attaches three icon listeners built from this dialog and a numeric code. Any close
 * clears AppState.isDialogShowing.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.WindowManager
import app.adapter.ClickHandler
import app.binding.DialogCompressBinding
import app.callbacks.SelectionCallback
import app.extensions.AppState
import app.extensions.ToastUtils
import app.home.ClickHandler as HomeClickHandler
import app.home.ViewClickDispatcher
import app.operations.FileOperation
import com.example.hazelfilemanager.ui.storage.StorageActivity
import java.io.File

class CompressSelectionDialog(
    context: Context,
    val file: File,
    val fileOperation: FileOperation,
    crudListeners: StorageActivity
): Dialog(context) {
    /**
     * Stored as a SelectionCallback, so the StorageActivity passed in must implement that
     * interface.
     */
    val crudListeners: SelectionCallback = crudListeners
    /**
     * Stays null until onCreate inflates the layout; all reads go through getBinding.
     */
    private var binding: DialogCompressBinding? = null

    companion object{
        val defaultValue = 0
    }

    fun getBinding(): DialogCompressBinding {
        // Reading the binding before onCreate throws, the same way a lateinit property would.
        return binding ?: throw UninitializedPropertyAccessException("lateinit property binding has not been initialized")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogCompressBinding.inflate(layoutInflater)
        setContentView(getBinding().root)
        // With full width and wrapped height, the 30 px inset background, not the window, sets the
        // side margins.
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT)

        val insertDrawable = ColorDrawable(Color.TRANSPARENT)
        // The transparent drawable inset by 30 px leaves a margin between the dialog and the
        // screen edges.
        val inset = InsetDrawable(insertDrawable,30)
        window?.apply {
            // Inside apply, window resolves to the dialog's window again, the same object as the
            // apply receiver.
            window?.setBackgroundDrawable(inset)
            val layoutParams: WindowManager.LayoutParams?= attributes
            // FLAG_DIM_BEHIND, added below, is what makes this dim level visible.
            layoutParams?.dimAmount = 0.8f
            // Setting attributes again is what hands the new dimAmount to the window.
            attributes = layoutParams
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        /*Requesting focus on edittext*/
        getBinding().editText.isFocusableInTouchMode = true
        getBinding().editText.requestFocus()
        getBinding().headingText.setText(ToastUtils.operationTitle(fileOperation, context))
        // Only the part before the first dot is kept, so "x.tar.gz" becomes "x" and a name
        // starting with a dot becomes empty.
        val fileName =  file.name.split(".")[0]
        getBinding().editText.setText(fileName)
        // The cursor is placed after the last character.
        getBinding().editText.setSelection(getBinding().editText.length())
        // The listener classes and codes differ from the other compress dialog, so each icon's
        // action is set by the listener and code given here.
        getBinding().moreIcon.setOnClickListener(ClickHandler(this, 2))
        getBinding().gridViewIcon.setOnClickListener(ViewClickDispatcher(this, 1))
        getBinding().selectAllIcon.setOnClickListener(HomeClickHandler(this, 2))
    }
    override fun onDetachedFromWindow() {
        // Reset on every detach, whether the dialog was dismissed or cancelled.
        AppState.isDialogShowing = false
        super.onDetachedFromWindow()
    }

}

/*
 * Handles toolbar taps by action. Action 0 forwards to the options bar's more button. Action 1
 * builds and shows a bottom-aligned dialog with refresh and sort-by entries. Any other value acts
 * as a back press.
 */
package app.files.actions

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import com.example.hazelfilemanager.ui.files.FilesActivity
import app.listeners.ActionClickListener
import app.listeners.MenuClickListener
import filemanager.files.fileexplorer.R

class MoreMenuClickListener(private val action: Int, private val activity: FilesActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {//more Click
                // performClick runs whatever listener is set on moreButton, so this behaves the
                // same as tapping it directly.
                activity.binding.optionsBar.moreButton.performClick()
            }
            1 -> {//multiple menu click
                val bottomSheetDialog = Dialog(activity, R.style.CustomBottomSheetDialog)
                // The transparent window background lets the layout's own background show at the
                // bottom edge.
                bottomSheetDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // requestWindowFeature must come before setContentView, or Android throws.
                bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                bottomSheetDialog.window?.setGravity(Gravity.BOTTOM)
                bottomSheetDialog.setCanceledOnTouchOutside(true)
                bottomSheetDialog.setCancelable(true)
                bottomSheetDialog.setContentView(R.layout.bottom_sheet_more)

                // Setup view references
                bottomSheetDialog.findViewById<View>(R.id.btnRefresh)?.setOnClickListener(
                    MenuClickListener(1, activity, bottomSheetDialog)
                )
                // Both listeners receive the dialog instance. The safe calls skip any button
                // missing from the layout.
                bottomSheetDialog.findViewById<View>(R.id.btnSortBy)?.setOnClickListener(
                    ActionClickListener(1, activity, bottomSheetDialog)
                )

                bottomSheetDialog.show()
            }
            else -> {//back click
                // Goes through OnBackPressedDispatcher, so registered back callbacks run before
                // the default back handling.
                activity.onBackPressedDispatcher.onBackPressed()
            }
        }
    }

}

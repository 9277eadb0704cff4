/*
 * Routes more-menu taps on the files screen into existing fragment controls instead of repeating
 * their logic: the more button's own click handler and the back-press callback are invoked
 * directly, and the sheet it builds hands its buttons to action listeners that receive the
 * fragment and the dialog.
 */
package filesfragment.listeners

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.Window
import app.listeners.ActionClickListener
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment
import filemanager.files.fileexplorer.R

/**
 * action 0 forwards to the more button, 1 builds a bottom sheet, and any other value calls
 * backPressCallback.handleOnBackPressed().
 */
class FilesMoreMenuClickListener(
    val fragment: FilesActivityAsFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                with(fragment) {
                    binding.bottomBar.moreButton.performClick()
                }
            }
            1 -> {
                with(fragment) {
                    // A plain Dialog is styled as a bottom sheet by hand: transparent window
                    // background, no title, bottom gravity, and dismissible by back or outside
                    // touch; requestWindowFeature has to run before setContentView, or Android
                    // throws.
                    val dialog = Dialog(getHostContext(), R.style.CustomBottomSheetDialog)
                    dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.window?.setGravity(Gravity.BOTTOM)
                    dialog.setCanceledOnTouchOutside(true)
                    dialog.setCancelable(true)
                    dialog.setContentView(R.layout.bottom_sheet_more)

                    // Both buttons get action 2 with the fragment and this dialog, each from an
                    // ActionClickListener class in a different package; the safe call skips a
                    // button that the layout lacks.
                    dialog.findViewById<View>(R.id.btnRefresh)?.setOnClickListener(
                        ActionClickListener(
                            2,
                            this,
                            dialog
                        )
                    )
                    dialog.findViewById<View>(R.id.btnSortBy)?.setOnClickListener(
                        app.adapter.ActionClickListener(
                            2,
                            this,
                            dialog
                        )
                    )
                    dialog.show()
                }
            }
            else -> {
                with(fragment) {
                    backPressCallback.handleOnBackPressed()
                }
            }
        }
    }
}

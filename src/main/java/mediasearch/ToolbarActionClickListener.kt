package mediasearch

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.example.hazelfilemanager.ui.media.search.SearchMediaFolderActivity

/**
 * Action 0 is the search field's button: it clears the query, or with no query brings up the
 * keyboard. Any other value is a tap on the options panel, which closes it.
 */
class ToolbarActionClickListener(
    private val activity: SearchMediaFolderActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val field = activity.binding.searchToolBar.searchET
                if (!field.text.isNullOrEmpty()) {
                    field.setText("")
                } else {
                    field.requestFocus()
                    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .showSoftInput(field, 0)
                }
            }
            else -> {
                activity.isSelectionEnabled = false
                activity.binding.moreOptions.optionsPanel.visibility = View.GONE
            }
        }
    }
}

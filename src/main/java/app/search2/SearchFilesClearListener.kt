/*
 * Click listener for the search screen: action 0 empties the search field and the view model's
 * searchText and then rebuilds the list, and any other value leaves select mode and hides the
 * menu.
 */
package app.search2

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity

class SearchFilesClearListener(
    private val activity: SearchFilesActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                (activity.binding.searchBar.searchInput as AppCompatEditText).setText("")
                activity.viewModel.searchText = ""
                activity.setListView()
            }

            else -> {
                // Does nothing when select mode is already off.
                if (activity.isSelectMode) {
                    activity.isSelectMode = false
                    (activity.binding.menuLayout.menuContainer as LinearLayout).setVisibility(View.GONE)
                }
            }
        }
    }
}

/*
 * Watches the search field, and only onTextChanged does anything. Non-empty text runs
 * SearchQueryFilter in a coroutine on the IO dispatcher within the activity's lifecycle scope.
 * Null or empty text puts the stored allBuckets back into sortedFolderList and shows the close
 * button.
 */
package app.search

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.example.hazelfilemanager.ui.media.search.SearchMediaFolderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchTextWatcher(private val activity: SearchMediaFolderActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null && s.isNotEmpty()) {
            // Each change launches its own coroutine, and earlier ones are not cancelled here.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                SearchQueryFilter(activity, s).execute()
            }
        } else {
            activity.viewModel.sortedFolderList.value = activity.allBuckets
            activity.binding.searchToolBar.searchCloseBtn.visibility = View.VISIBLE
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}

/*
 * TextWatcher that acts only after each edit, once the text is final.
 */
package app.search2

import android.text.Editable
import android.text.TextWatcher
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity

/** Each change of the search field filters the list again. */
class SearchTextWatcher(private val activity: SearchFilesActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // A null Editable becomes an empty search text, which is stored before the list is redrawn
        // with it.
        activity.viewModel.searchText = s?.toString().orEmpty()
        activity.setListView()
    }
}

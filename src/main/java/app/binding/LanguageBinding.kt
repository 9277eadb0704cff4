/*
 * Binds the language screen's views, looked up once from a layout inflated without a parent;
 * because there is no parent, LayoutInflater ignores the root's layout_ attributes.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import filemanager.files.fileexplorer.R

/**
 * The language screen (R.layout.activity_language). languageList is the title of the toolbar,
 * which the search input takes the place of while searching.
 */
class LanguageBinding private constructor(val root: View) {
    val backButton: View = root.findViewById(R.id.backButton)
    val languageList: View = root.findViewById(R.id.languageList)
    val searchInput: EditText = root.findViewById(R.id.searchInput)
    /**
     * Switching between languageList and searchInput is done by the caller; this class only
     * exposes both.
     */
    val searchButton: View = root.findViewById(R.id.searchButton)
    val doneButton: View = root.findViewById(R.id.doneButton)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            LanguageBinding(inflater.inflate(R.layout.activity_language, null, false))
    }
}

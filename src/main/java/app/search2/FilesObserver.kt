/*
 * Observer function for the search screen's file list; each new list redraws the view through
 * setListView.
 */
package app.search2

import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.files.searchfiles.SearchFilesActivity

/** The list to search in was (re)loaded: the rows matching the search text show. */
class FilesObserver(private val activity: SearchFilesActivity) : (ArrayList<FileData>) -> Unit {
    override fun invoke(list: ArrayList<FileData>) {
        activity.setListView()
    }
}

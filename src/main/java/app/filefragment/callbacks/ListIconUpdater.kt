/*
 * Swaps the icon of one file in the list-view list and redraws only that row. If the file is not
 * in the list, indexOf gives -1, the lookup throws, and the error is only logged.
 */
package app.filefragment.callbacks

import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.media.file.FileFragment
import timber.log.Timber

class ListIconUpdater(
    private val list: ArrayList<FileData>,
    private val fragment: FileFragment,
) : (Any?, FileData) -> Unit
{
    override fun invoke(p1: Any?, p2: FileData) {
        try {
            val listPosition = list.indexOf(p2)
            list[listPosition].appIcon = p1

            // With no list adapter, the icon is still stored but nothing redraws.
            fragment.listAdapter?.notifyItemChanged(listPosition)
        } catch (e: Exception) {
            Timber.tag("FileFragment").e(e, "setListView: ")
        }
    }
}

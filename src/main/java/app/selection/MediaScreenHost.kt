package app.selection

import com.example.hazelfilemanager.filemanager.model.FileData

/**
 * The media screen (BaseMediaActivity) as its tab pages see it: they tell it about their
 * selection, which it shows in its toolbar, and ask it to refresh both pages.
 */
interface MediaScreenHost {
    /** A refresh on the main thread, at most one a second across the app. */
    fun refreshOnUiThread()

    /** The toolbar title shows [count] selected items. */
    fun updateSelectedCount(count: Int)

    /** The toolbar switches to selection mode (select all shown, tabs locked). */
    fun showSelectionToolbar()

    /** The toolbar leaves selection mode (title and icons back, tabs unlocked). */
    fun hideSelectionToolbar()

    /** Both pages reload after a delete or a rename. */
    fun refreshFragments(isDeleteOperation: Boolean, isRenameOperation: Boolean)

    /** Extracts the archive [fileData] to [fileName] and opens the result. */
    fun extractFile(fileData: FileData?, fileName: String?, extractHere: Boolean)
}

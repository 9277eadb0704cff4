/*
 * Gathers the folder browser's views: the title and selection toolbars, the path list and the
 * entry list, the loading layer, the selection and paste bars, and the selection's pop-up options.
 * Lookups run once at construction from the screen root. The getters actionButton and
 * bottomActions return the same objects as createFolderButton and moreOptions, so code using
 * either name works on one view. Instances come only from inflate.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import filemanager.files.fileexplorer.R

/** The folder browser (R.layout.activity_storage). */
class ActivityStorageBinding private constructor(val root: View) {
    val backButton: ImageView = root.findViewById(R.id.storageBackButton)
    val titleText: TextView = root.findViewById(R.id.storageTitle)
    val homeButton: ImageView = root.findViewById(R.id.storageHomeButton)
    /** Opens the internal storage / SD card switcher (and anchors it). */
    val selectionMoreButton: ImageView = root.findViewById(R.id.storageSwitchButton)
    val searchButton: ImageView = root.findViewById(R.id.storageSearchButton)
    val viewModeToggle: ImageView = root.findViewById(R.id.storageViewModeToggle)
    /** The overflow menu (refresh, sort, new folder) and its anchor. */
    val moreButton: ImageView = root.findViewById(R.id.storageMoreButton)
    val toolbar: View = root.findViewById(R.id.storageToolbar)
    val selectionToolbar: View = root.findViewById(R.id.storageSelectionToolbar)
    val closeSelectionButton: ImageView = root.findViewById(R.id.storageCloseSelection)
    val selectedCountText: TextView = root.findViewById(R.id.storageSelectedCount)
    val selectAllButton: ImageView = root.findViewById(R.id.storageSelectAll)
    /**
     * Two lists with distinct ids: pathRecyclerView holds the path, and recyclerView holds the
     * entries of the open folder.
     */
    val pathRecyclerView: RecyclerView = root.findViewById(R.id.storagePathList)
    val recyclerView: RecyclerView = root.findViewById(R.id.storageRecyclerView)
    /**
     * A TextView, so the empty message can be set as text as well as shown or hidden.
     */
    val emptyView: TextView = root.findViewById(R.id.storageEmptyView)
    /** The loading spinner and the layer that holds it. */
    val progressBar: ProgressBar = root.findViewById(R.id.storageProgressBar)
    val loadingLayout: View = root.findViewById(R.id.storageLoadingLayout)
    val createFolderButton: View = root.findViewById(R.id.storageCreateFolderButton)
    /** The create-folder button under the name its permission callback uses. */
    val actionButton: View get() = createFolderButton
    val selectionBar: View = root.findViewById(R.id.storageSelectionBar)
    val shareButton: View = root.findViewById(R.id.storageShareButton)
    val copyButton: View = root.findViewById(R.id.storageCopyButton)
    val moveButton: View = root.findViewById(R.id.storageMoveButton)
    val deleteButton: View = root.findViewById(R.id.storageDeleteButton)
    val moreActionButton: View = root.findViewById(R.id.storageMoreActionButton)
    val moreOptions = MoreOptions(root)
    /** The same "more" panel under the name the menu's visibility code uses. */
    val bottomActions: MoreOptions get() = moreOptions
    /**
     * The paste bar and its cancel, paste and extract buttons are all found from the screen root,
     * like the rest.
     */
    val pasteBar: View = root.findViewById(R.id.storagePasteBar)
    val cancelPasteButton: View = root.findViewById(R.id.storageCancelPaste)
    val pasteButton: View = root.findViewById(R.id.storagePasteButton)
    val extractButton: View = root.findViewById(R.id.storageExtractButton)
    val layoutMusic: VideoItemBinding = VideoItemBinding.bind(root.findViewById(R.id.layout_music))

    /** The "more" panel of the selection: favourite, rename, compress, properties. */
    class MoreOptions(root: View) {
        // All MoreOptions lookups start at the screen root, so the option ids must be unique
        // across the screen.
        val container: View = root.findViewById(R.id.storageMoreOptions)
        // Another name for container that returns the same view.
        val moreOptionsMenu: View get() = container
        val favoriteOption: View = root.findViewById(R.id.storageFavoriteOption)
        val favoriteText: TextView = root.findViewById(R.id.storageFavoriteText)
        val favoriteIcon: ImageView = root.findViewById(R.id.storageFavoriteIcon)
        val renameOption: View = root.findViewById(R.id.storageRenameOption)
        val compressOption: View = root.findViewById(R.id.storageCompressOption)
        val propertiesOption: View = root.findViewById(R.id.storagePropertiesOption)
    }

    /**
     * Inflated without a parent, so the root's layout params wait until the view is attached.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityStorageBinding(inflater.inflate(R.layout.activity_storage, null, false))
    }
}

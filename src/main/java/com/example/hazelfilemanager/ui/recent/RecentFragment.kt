/*
 * Shows the recently modified files as a grid or a list, filtered by chips, with a long-press
 * selection whose bars replace the toolbar while any file is marked. The data comes from
 * RecentViewModel's recentFiles LiveData: onViewCreated observes it and builds a new adapter for
 * the current layout on every emission, and loadRecentData asks the model to read again or
 * refilter. Selection state is split between the isSelected mark on each FileData, the shared
 * AppState.isSelectionMode flag and selectedFiles. onSelectionChanged rebuilds selectedFiles from
 * the marks, and clearSelection resets all three together. Copy, move, delete and rename report
 * back through onDestinationChosen, onOperationResult and RenameCallback, and each of these ends
 * the selection before any reload.
 */
package com.example.hazelfilemanager.ui.recent

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.FileAdapter2
import app.adapter.GridRecyclerAdapter
import app.binding.FragmentRecentBinding
import app.chips.ChipModel
import app.chips.ChipsAdapter
import app.dialogs.OperationType
import app.dialogs.SingleFileProperties
import app.dialogs.SelectionBottomSheetDialog
import app.extensions.AppState
import app.extensions.ToastUtils
import app.extensions.attachShowListener
import app.extensions.gridViewPreference
import app.extensions.hasSdCardPermission
import app.extensions.isAndroidROrLater
import app.extensions.isInternalStoragePath
import app.extensions.containsApkFile
import app.extensions.loadApkIcons
import app.extensions.openFile
import app.files.query.SortOrder
import app.home.BaseActivity
import app.home.RecentReloadListener
import app.recent.RecentChipSelectionHandler
import app.recent.RecentCopySearchClickListener
import app.recent.RecentItemClickListener
import app.recent.RecentMoveRenameClickListener
import app.recent.RecentSelectAllClickListener
import app.recent.RecentViewToggleClickListener
import app.home.AppsChipFilter
import app.home.ArchiveChipFilter
import app.home.AudioChipFilter
import app.home.DocumentChipFilter
import app.home.ImageChipFilter
import app.home.VideoChipFilter
import app.listeners.ActionHandler
import app.listeners.FileActionListener
import app.viewmodel.FileSortViewModel
import app.listeners.StorageCallback
import chips.ChipType
import com.example.hazelfilemanager.RecentGridIconUpdater
import com.example.hazelfilemanager.RecentListIconUpdater
import com.example.hazelfilemanager.HomeExtrasProvider
import com.example.hazelfilemanager.HomeFactoryProvider
import com.example.hazelfilemanager.HomeStoreProvider
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.RenameResultHandler
import com.example.hazelfilemanager.filemanager.model.FileData
import filemanager.files.fileexplorer.R
import mitara.OpenFileFallbackCallback
import model.FolderType
import java.io.File

/**
 * Page 1 of the main screen: the files modified lately, newest first, in a grid or a list, with
 * filter chips (images, videos, audio, documents, apps, archives). A long press starts a selection
 * that can be copied, moved, shared, deleted, renamed, added to favourites or shown in properties.
 */
class RecentFragment : Fragment(), StorageCallback, FileSortViewModel, ActionHandler {
    /**
     * Non-null only between onCreateView and onDestroyView. Methods read it through a null check,
     * so callbacks that arrive after the view is gone still update state but touch no views.
     */
    var binding: FragmentRecentBinding? = null

    val mainActivity: FragmentActivity? get() = activity
    val attachedContext: Context? get() = context

    /** The selection's more menu is open (Fragment.isMenuVisible() is another thing). */
    @get:JvmName("isMoreMenuVisible")
    @set:JvmName("setMoreMenuVisible")
    var isMenuVisible = false

    /**
     * Read from the saved grid preference each time the view is created. It decides whether
     * showGridItems or showListItems rebuilds the list when data arrives.
     */
    var isGridView = false
    /**
     * Rebuilt from the items' isSelected marks by onSelectionChanged rather than edited item by
     * item. It therefore holds exactly the marked files of the current list, and clearSelection
     * empties it.
     */
    val selectedFiles = ArrayList<FileData>()

    /** Copy to or Move to: which operation the destination sheet is for. */
    var operationTitle = ""

    /** The filter chip in use; loadRecentData keeps it when no other is given. */
    var chipsType: ChipType = ChipType.NoneChip
    val currentLoadParam: ChipType get() = chipsType

    /** Search and the viewers report back through AppState.recentListener, which reloads. */
    var searchLauncher: ActivityResultLauncher<Intent>? =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The lambda ignores the ActivityResult, so any result code, cancelled included,
            // triggers the shared reload listener.
            AppState.recentListener?.invoke(true)
        }

    val renameListener = RenameCallback()

    /** The recent list model, kept by the main screen (its store and factory). */
    val viewModel: RecentViewModel by lazy {
        // The store, factory and extras come from the activity rather than the fragment. The
        // loaded list therefore survives this view being destroyed and created again.
        val activity = requireActivity()
        ViewModelLazy(
            RecentViewModel::class, HomeStoreProvider(activity), HomeFactoryProvider(activity),
            HomeExtrasProvider(activity)
        ).value
    }

    /**
     * At most one of the two adapters is set at a time, because each show method nulls the other.
     */
    var gridAdapter: GridRecyclerAdapter? = null
    var listAdapter: FileAdapter2? = null

    /**
     * This order is the order in which the chips appear in the horizontal row.
     */
    private val chips = listOf(
        ChipModel(R.string.images, ChipType.ImageChip),
        ChipModel(R.string.videos, ChipType.VideoChip),
        ChipModel(R.string.audio_files, ChipType.AudioChip),
        ChipModel(R.string.documents, ChipType.DocumentChip),
        ChipModel(R.string.apps, ChipType.AppsChip),
        ChipModel(R.string.archives, ChipType.ArchiveChip)
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recentBinding = FragmentRecentBinding.inflate(inflater, container, false)
        binding = recentBinding
        return recentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        // The preference is read again each time the view is created, so a toggle saved elsewhere
        // takes effect on the next view.
        isGridView = gridViewPreference(FolderType.RECENT, requireContext())
        b.viewTypeIcon.setImageResource(if (isGridView) R.drawable.ic_grid_view else R.drawable.ic_list_view)

        b.chipsRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        b.chipsRecyclerView.adapter = ChipsAdapter(chips, RecentChipSelectionHandler(this))

        b.searchIcon.setOnClickListener(RecentCopySearchClickListener(this, 1))
        b.viewTypeIcon.setOnClickListener(RecentViewToggleClickListener(this, 1))
        b.menuOverlay.setOnClickListener(RecentViewToggleClickListener(this, 0))
        b.closeSelectionIcon.setOnClickListener { clearSelection() }
        b.selectAllIcon.setOnClickListener(RecentSelectAllClickListener(this, 0))
        b.moreIcon.setOnClickListener(RecentSelectAllClickListener(this, 1))
        b.favouriteOption.setOnClickListener(RecentSelectAllClickListener(this, 2))
        b.copyOption.setOnClickListener(RecentCopySearchClickListener(this, 0))
        b.moveOption.setOnClickListener(RecentMoveRenameClickListener(this, 0))
        b.renameOption.setOnClickListener(RecentMoveRenameClickListener(this, 1))
        b.shareOption.setOnClickListener(RecentItemClickListener(this, 0))
        b.deleteOption.setOnClickListener(RecentItemClickListener(this, 1))
        b.propertiesOption.setOnClickListener(RecentItemClickListener(this, 2))

        // Set before the first load, so reloads requested through AppState.recentListener by the
        // search launcher or other screens reach this fragment.
        AppState.recentListener = RecentReloadListener(this)
        viewModel.isLoading.observe(viewLifecycleOwner) { loading ->
            binding?.loadingView?.visibility = if (loading) View.VISIBLE else View.GONE
        }
        // Every emission replaces the adapter entirely, a chip refilter included. The empty view
        // follows the list size, so a filter with no matches also shows it.
        viewModel.recentFiles.observe(viewLifecycleOwner) { files ->
            binding?.emptyView?.visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
            if (isGridView) showGridItems() else showListItems()
        }
        // true forces a read the first time the view is shown. The model would also read if its
        // cache were empty.
        loadRecentData(true)
    }

    override fun onResume() {
        super.onResume()
        // The page is shown again after a setting changed (hidden files): read the list again.
        if (MainActivity.recentRefreshPending) {
            // The flag is cleared before loading, so a later resume without a new setting change
            // does not read again.
            MainActivity.recentRefreshPending = false
            loadRecentData(true, currentLoadParam)
        }
    }

    override fun onDestroyView() {
        // The binding is dropped so the fragment keeps no views. The observers are bound to
        // viewLifecycleOwner and stop with it.
        binding = null
        super.onDestroyView()
    }

    /**
     * Shows the recent files of [param] (all of them for null or NoneChip); [isRefresh] reads them
     * again first. Any thread.
     */
    fun loadRecentData(isRefresh: Boolean = false, param: ChipType? = currentLoadParam) {
        // Without a context the lazy viewModel would throw in requireActivity, so before attach or
        // after detach the call is skipped silently.
        if (context == null) return
        // The model reads on an IO coroutine and posts its results, so this call returns
        // immediately.
        viewModel.loadRecentFiles(isRefresh, param)
    }

    // The chips (RecentChipSelectionHandler): [enabled] is true when the chip was already on, so
    // the tap turns the filter off.
    fun filterByImages(enabled: Boolean) = ImageChipFilter(enabled, this, null).invokeSuspend(Unit)
    fun filterByVideos(enabled: Boolean) = VideoChipFilter(enabled, this, null).invokeSuspend(Unit)
    fun filterByAudio(enabled: Boolean) = AudioChipFilter(enabled, this, null).invokeSuspend(Unit)
    fun filterByDocuments(enabled: Boolean) = DocumentChipFilter(enabled, this, null).invokeSuspend(Unit)
    fun filterByApps(enabled: Boolean) = AppsChipFilter(enabled, this, null).invokeSuspend(Unit)
    fun filterByArchives(enabled: Boolean) = ArchiveChipFilter(enabled, this, null).invokeSuspend(Unit)

    /** Shows the list as a grid of cells. */
    fun showGridItems() {
        val b = binding ?: return
        // An empty list is the fallback, so an adapter can still be built before the first load
        // has posted.
        val list = viewModel.recentFiles.value ?: ArrayList()
        // The fragment itself receives the grid's taps and long presses, through onItemClick and
        // onItemLongClick.
        val adapter = GridRecyclerAdapter(requireContext(), list).also { it.onItemClick = this }
        gridAdapter = adapter
        listAdapter = null
        b.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        b.recyclerView.adapter = adapter
        // Apk icons are loaded afterwards, and only when the list holds an apk. The updater gets
        // the same list instance that the adapter shows.
        if (list.containsApkFile()) requireContext().loadApkIcons(list, RecentGridIconUpdater(list, this))
    }

    /** Shows the list as rows. */
    fun showListItems() {
        val b = binding ?: return
        val list = viewModel.recentFiles.value ?: ArrayList()
        val adapter = FileAdapter2(requireContext(), list).also {
            // The options of a row run through the selection here, so the row menu is left out.
            it.hideIcons = true
            // rowListener and rowActions are properties set at construction, so they already exist
            // by the time any view is shown.
            it.listener = rowListener
            it.actionHandler = rowActions
        }
        listAdapter = adapter
        gridAdapter = null
        b.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        b.recyclerView.adapter = adapter
        if (list.containsApkFile()) requireContext().loadApkIcons(list, RecentListIconUpdater(list, this))
    }

    /** Ends the selection: marks, selection bar, actions and the more menu. */
    fun clearSelection() {
        // The marks on the items are cleared as well. If they stayed, the next onSelectionChanged
        // would rebuild the old selection from them.
        selectedFiles.clear()
        viewModel.recentFiles.value?.forEach { it.isSelected = false }
        // The grid's tap handler reads this shared flag to choose between opening a file and
        // changing the selection.
        AppState.isSelectionMode = false
        isMenuVisible = false
        // The state above is reset even when there is no view; only the view updates are skipped.
        val b = binding ?: return
        b.selectionBar.visibility = View.GONE
        b.bottomActions.visibility = View.GONE
        b.moreMenuLayout.visibility = View.GONE
        b.menuOverlay.visibility = View.GONE
        b.toolbarLayout.visibility = View.VISIBLE
        b.chipsRecyclerView.visibility = View.VISIBLE
        // A full refresh redraws every cell without its selected mark.
        b.recyclerView.adapter?.notifyDataSetChanged()
    }

    /** The marks changed: the selection, its count and the bars follow them. */
    private fun onSelectionChanged() {
        selectedFiles.clear()
        // For example, three marked items give a selection of three and a count text of three.
        // When the last mark is removed the selection is empty and the whole selection mode ends.
        viewModel.recentFiles.value?.filterTo(selectedFiles) { it.isSelected }
        if (selectedFiles.isEmpty()) {
            clearSelection()
            return
        }
        // The mode is set before the binding check, so it holds even when the view is gone.
        AppState.isSelectionMode = true
        val b = binding ?: return
        b.toolbarLayout.visibility = View.GONE
        b.chipsRecyclerView.visibility = View.GONE
        b.selectionBar.visibility = View.VISIBLE
        b.bottomActions.visibility = View.VISIBLE
        b.selectedCountText.text = getString(R.string.selected_text, selectedFiles.size)
    }

    private fun open(data: FileData) {
        // Both the current list and the launcher are needed. Without either, the tap does nothing.
        val list = viewModel.recentFiles.value ?: return
        val launcher = searchLauncher ?: return
        requireContext().openFile(data, list, launcher, OpenFileFallbackCallback(requireContext(), this, data))
    }

    /** Grid taps and long presses (GridRecyclerAdapter). */
    override fun onItemClick(position: Int) {
        // A position outside the current list does nothing.
        val data = viewModel.recentFiles.value?.getOrNull(position) ?: return
        // During a selection a tap never opens the file. It only rebuilds the selection from the
        // item marks.
        if (AppState.isSelectionMode) onSelectionChanged() else open(data)
    }

    override fun onItemLongClick(position: Int) {
        // A long press always goes through the marks, so it both starts a selection and updates an
        // existing one.
        onSelectionChanged()
    }

    /** List rows (FileAdapter2): a tap outside a selection opens, a long press selects. */
    private val rowListener = object : app.listener.FileActionListener {
        override fun onSelectItem(count: Int, view: View) {
            // The mode is read before onSelectionChanged turns it on. As a result only the first
            // mark of a new selection redraws every row, and later marks skip the redraw.
            val wasSelecting = AppState.isSelectionMode
            onSelectionChanged()
            if (!wasSelecting && count > 0) binding?.recyclerView?.adapter?.notifyDataSetChanged()
        }

        override fun onClick(item: FileData) {
            open(item)
        }
    }

    private val rowActions = object : app.listener.ActionHandler {
        override fun onInstall(path: String) {
            // The file is looked up by path and opened like a tap. A path that is not in the list
            // does nothing.
            viewModel.recentFiles.value?.firstOrNull { it.path == path }?.let { open(it) }
        }

        override fun open(path: String) {
            // The fragment's open is called through the qualified this, because the object's own
            // open(path) would be chosen otherwise.
            viewModel.recentFiles.value?.firstOrNull { it.path == path }?.let { this@RecentFragment.open(it) }
        }

        override fun showProperties(item: FileData) {
            SingleFileProperties(requireContext(), File(item.path)).show()
        }

        override fun shareSelected(item: FileData) {
            ToastUtils.shareFile(requireContext(), File(item.path))
        }

        override fun openAsFileManager(item: FileData) {
            // A file at the filesystem root has no parent, so nothing opens.
            val folder = File(item.path).parent ?: return
            ToastUtils.openFolder(requireActivity(), folder, FolderType.RECENT, searchLauncher ?: return)
        }

        /** Hides a file by a leading dot in its name, or shows it again without the dot. */
        override fun toggleHide(item: FileData, onDone: (app.listener.ActionHandler.Result) -> Unit) {
            val file = File(item.path)
            // For example, "notes.txt" becomes ".notes.txt", and ".notes.txt" becomes "notes.txt"
            // again.
            val name = if (file.name.startsWith(".")) file.name.substring(1) else ".${file.name}"
            // The list is reloaded only when the rename on disk succeeded; otherwise nothing
            // changes.
            if (file.renameTo(File(file.parentFile, name))) loadRecentData(true)
        }

        override fun removeSelected(item: FileData, onDone: (app.listener.ActionHandler.Result) -> Unit) {
            // The delete dialog works on the shared AppState.selectedFiles, so that list is reset
            // to hold only this row first. The fragment is then passed to the dialog as its
            // callback.
            AppState.selectedFiles.clear()
            AppState.selectedFiles.add(item)
            (mainActivity as? BaseActivity)?.showFolderDeletedDialog(this@RecentFragment)
        }

        override fun renameSelected(item: FileData, onDone: (app.listener.ActionHandler.Result) -> Unit) {
            // An item that is not in the list gives indexOf's -1. Only a null list gives 0.
            val position = viewModel.recentFiles.value?.indexOf(item) ?: 0
            renameListener.onRenameRequested(File(item.path), position)
        }
    }

    /** Opens the destination sheet for [operationTitle] (copy to / move to). */
    fun openFolderPicker() {
        // The title string alone decides the type. Anything other than the copy-to text, an empty
        // title included, means Move.
        val type = if (operationTitle == getString(R.string.copyTo)) OperationType.Copy else OperationType.Move
        val dialog = SelectionBottomSheetDialog(requireContext(), this, type, null)
        dialog.attachShowListener()
        dialog.show()
    }

    /** A destination was chosen: the folder browser finishes the copy, move or extract there. */
    override fun onDestinationChosen(path: String, type: OperationType) {
        // Extract leaves the selection and the clipboard as they are. Copy and move put the
        // selection on the shared clipboard, with isCopy telling the operation which one it is.
        if (type != OperationType.Extract) {
            AppState.clipboardFiles.clear()
            // This has to run before clearSelection, which empties selectedFiles.
            AppState.clipboardFiles.addAll(selectedFiles)
            AppState.isCopy = type == OperationType.Copy
            clearSelection()
        }
        val launcher = searchLauncher ?: return
        ToastUtils.startOperation(requireActivity(), path, type, launcher)
    }

    override fun setSortOrder(order: SortOrder) {
        val list = viewModel.recentFiles.value ?: return
        // Setting value rather than posting it requires the main thread, and the observer then
        // rebuilds the adapter. Only the shown list is reordered, so the model's next filter posts
        // the files newest first again.
        viewModel.recentFiles.value = ToastUtils.sortFiles(order, list)
    }

    override fun onDeleteStarted() {
        (mainActivity as? BaseActivity)?.showLoadingDialog(requireActivity(), getString(R.string.deleting))
    }

    override fun onOperationResult(message: String?, success: Boolean) {
        (mainActivity as? BaseActivity)?.hideLoading()
        // The toast appears only when there is a message; the loading dialog is hidden either way.
        if (!message.isNullOrEmpty()) context?.let { ToastUtils.showToast(it, message) }
        clearSelection()
        // A failure still ends the selection but leaves the list as it was.
        if (success) loadRecentData(true)
    }

    /** The rename flow of the more menu's rename. */
    inner class RenameCallback : FileActionListener {
        override fun onRenameRequested(file: File, position: Int) {
            // The rename needs a MainActivity. Under any other host the request is dropped.
            val activity = mainActivity as? MainActivity ?: return
            // Below Android 11 a file on the storage root needs the SD permission first; the
            // grant resumes the rename.
            if (!isAndroidROrLater() && isInternalStoragePath(file.path) && !hasSdCardPermission(activity)) {
                // The handler is kept on shared state so that the permission result can resume the
                // rename with the same file and position.
                AppState.sdPermissionCallback = RenameResultHandler(activity, file, position, this)
                BaseActivity.requestSdPermission(activity)
            } else {
                BaseActivity.showRenameDialog(activity, file, position, this)
            }
        }

        override fun onStart() {
            (mainActivity as? BaseActivity)?.showProgressDialog(requireActivity(), getString(R.string.renaming))
        }

        override fun onRenamed(newFile: File, position: Int) {
            (mainActivity as? BaseActivity)?.hideLoading()
            // After a rename the selection ends and the list is read again, so the new name shows
            // in its place by date.
            clearSelection()
            loadRecentData(true)
        }
    }
}

/*
 * Drives a folder browser: the view model loads a folder and publishes its files and a loading
 * flag, which setListView turns into the title, the breadcrumb path, a list or grid adapter and a
 * background child-count job. Taps and long presses build a selection kept in selectedFiles,
 * mirrored in each FileData's isSelected and in AppState.isSelectionMode. Copy and move put the
 * selection on AppState.clipboardFiles, open the destination and show the paste bar. pasteFiles
 * checks the target on an IO coroutine before handing off, and the service's result comes back as
 * a broadcast to operationReceiver. Compression and extraction report through the callback
 * methods, and every finished operation reloads viewModel.currentPath.
 */
package com.example.hazelfilemanager.ui.storage

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.FileListAdapter
import app.adapter.GridRecyclerAdapter
import app.binding.ActivityStorageBinding
import app.broadcast.BroadcastAction
import app.callbacks.SelectionCallback
import app.dialogs.OperationType
import app.dialogs.SelectionBottomSheetDialog
import app.extensions.AppState
import app.extensions.PreferenceStore
import app.extensions.ToastUtils
import app.extensions.attachShowListener
import app.extensions.extractArchive
import app.extensions.extractTarget
import app.extensions.getStoragePath
import app.extensions.gridViewPreference
import app.extensions.hasSdCardPermission
import app.extensions.isInternalStoragePath
import app.extensions.isShowHidden
import app.extensions.openFile
import app.extensions.scanMediaFiles
import app.files.actions.FunctionObserverWrapper
import app.files.query.SortOrder
import app.home.BaseActivity
import app.listeners.ActionHandler
import app.listeners.FileActionListener
import app.listeners.StorageCallback
import app.pathlist.PathListAdapter
import app.storage.CopyToClick
import app.storage.MoveToClick
import app.storage.OverflowMenuClick
import app.storage.PathListUpdater
import app.storage.SearchClick
import app.storage.StorageActionClickListener
import app.storage.StorageCloseClickListener
import app.storage.StorageHeaderClickListener
import app.storage.StorageHolder
import app.storage.StorageItemActionListener
import app.storage.StorageMenuListener
import app.storage.StorageToolbarClickListener
import app.storage.StorageViewModel
import app.storage.ShareClick
import app.storage.DeleteClick
import app.storage.VisibilityUpdater
import app.viewmodel.FileSortViewModel
import app.zip.FileOperationCallback
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.dialogs.FileOperationDialog
import com.example.hazelfilemanager.filemanager.model.FileData
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mitara.OpenFileFallbackCallback
import model.FolderType
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The folder browser. Extras: "folder_type" (the list it was opened from, for the view mode),
 * "path" (the folder shown first; internal storage when missing) and "operation_type" (an
 * OperationType name: Copy or Move shows the paste bar for AppState.clipboardFiles, Extract the
 * "extract here" bar for AppState.selectedArchive).
 *
 * A long press starts selection, with share, copy, move, delete and a "more" panel (favourite,
 * rename, compress, properties). Copy and move pick a storage in the destination sheet; the user
 * then opens the target folder and pastes (FileOperationsService). The toolbar switches between
 * internal storage and SD card, searches the folder, toggles list and grid, and its menu
 * refreshes, sorts and creates a folder.
 */
class StorageActivity : BaseActivity(), StorageCallback, SelectionCallback, FileOperationCallback,
    FileSortViewModel, ActionHandler {

    /**
     * Inflated in onCreate; every listener and observer reaches the views through it, so nothing
     * may touch it before setContentView.
     */
    lateinit var binding: ActivityStorageBinding

    /**
     * Scoped to this activity's view model store, so currentPath, files and pathHistory survive a
     * recreated screen; onCreate relies on that to skip the first load.
     */
    val viewModel: StorageViewModel by ViewModelLazy(
        StorageViewModel::class, ViewModelStoreProducer(this), ViewModelFactoryProducer(this),
        CreationExtrasProducer(this)
    )

    /** The list the browser was opened from; its list / grid choice is used here. */
    var folderType: FolderType = FolderType.DOCUMENTS

    /** The "more" panel of the selection is open. */
    var isSelectionMode = false

    /** The "more" panel under the name the bottom-bar buttons use. */
    var isPanelOpen: Boolean
        get() = isSelectionMode
        set(value) {
            isSelectionMode = value
        }

    var isFavorite = false
    var isGridView = false
    var isMenuShowing = false
    var isSortShowing = false
    var isSharing = false
    /**
     * Which paste bar shows: showPasteBar reads these three flags, and leavePasteMode clears all
     * of them.
     */
    var isCopyMode = false
    var isMoveMode = false
    var isExtractMode = false
    /**
     * Set by pasteFiles and cleared when the service broadcasts success, failure or cancel; while
     * it is true, back does not leave the folder.
     */
    var isPasteInProgress = false
    private var isCompressing = false

    /** A paste or compress runs: back and the actions that change files wait. */
    val isBusy: Boolean get() = isPasteInProgress || isCompressing

    /** Set when a folder row got its child count after the list was shown. */
    var needsRefresh = false

    /** The screen still shows, so rows may be redrawn. */
    val isAttached: Boolean get() = !isFinishing && !isDestroyed

    /** "Copy to" or "Move to": which sheet showCopyMoveDialog opens. */
    var operationLabel = ""

    /**
     * The selection holds FileData objects of the current list, so contains and remove depend on
     * FileData equality; setListView rebuilds it by path after each load.
     */
    val selectedFiles = ArrayList<FileData>()

    /** The selection under the name the share, delete and compress actions use. */
    val selectedItems: ArrayList<FileData> get() = selectedFiles

    /** The folder shown. */
    val currentFolder: File get() = File(viewModel.currentPath)

    /**
     * Replaced on every list or grid switch and every load; null until the first list arrives,
     * hence the safe calls on notify.
     */
    var adapter: RecyclerView.Adapter<*>? = null
    lateinit var pathListAdapter: PathListAdapter
    val renameHelper = RenameHelper()
    /**
     * The child-count job of the last list shown; a new list or onDestroy cancels it, so an old
     * count does not land on new rows.
     */
    private var countJob: Job? = null

    /** The search screen; a result of RESULT_OK reloads the folder. */
    val searchLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), StorageMenuListener(this)
    )

    /** The viewers; they may delete or rename the file, so the folder reloads on return. */
    private val openLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        reloadFolder()
    }

    /**
     * Receives the file operation service's broadcasts; registered not-exported in onCreate and
     * unregistered in onDestroy.
     */
    private val operationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The message may be null; onOperationResult then shows no toast.
            val message = intent?.getStringExtra("message")
            when (intent?.action) {
                BroadcastAction.SUCCESS.value -> onOperationResult(message, true)
                BroadcastAction.FAILED.value -> onOperationResult(message, false)
                // SHOW_DIALOG opens the operation dialog, with BroadcastActionHandler as its
                // result callback.
                BroadcastAction.SHOW_DIALOG.value -> FileOperationDialog().also {
                    it.resultCallback = BroadcastActionHandler(this@StorageActivity)
                }.show(supportFragmentManager, "file_operation")

                // A cancel drops the clipboard and leaves paste mode, so nothing remains to paste,
                // then lists the folder as it now is.
                BroadcastAction.CANCEL.value -> {
                    hideProgress()
                    isPasteInProgress = false
                    AppState.clearClipBoard()
                    leavePasteMode()
                    reloadFolder()
                }
            }
        }
    }

    /**
     * Handles back in priority order: the "more" panel closes first, then the selection ends, a
     * running paste or compress swallows the press, then the folder back stack pops; only with one
     * entry left does the close button's listener run.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The back stack of folder paths, its last entry the folder shown; onCreate reads it
            // the same way.
            val history = viewModel.pathHistory.value!!
            when {
                isSelectionMode -> {
                    isSelectionMode = false
                    binding.bottomActions.moreOptionsMenu.visibility = View.GONE
                }

                AppState.isSelectionMode -> clearSelection()
                isBusy -> Unit
                history.size > 1 -> {
                    // Example: history [root, root/DCIM, root/DCIM/Camera] drops Camera and loads
                    // DCIM without pushing it again.
                    history.removeAt(history.size - 1)
                    viewModel.loadFiles(history.last(), this@StorageActivity)
                }

                else -> binding.backButton.performClick()
            }
        }
    }

    /**
     * Order matters: the mode flags are set before showPasteBar, the views are wired before the
     * observers can deliver a list, and the receiver is registered before a paste can start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStorageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra (-1) or an unknown value falls back to the type kept in AppState.
        folderType = FolderType.values().firstOrNull { it.value == intent.getIntExtra("folder_type", -1) }
            ?: AppState.folderType
        // An empty path counts as missing, so the screen opens internal storage.
        val startPath = intent.getStringExtra("path").takeUnless { it.isNullOrEmpty() } ?: getStoragePath(false)
        // Any other operation_type, or none, leaves all three modes off.
        when (intent.getStringExtra("operation_type")) {
            OperationType.Copy.name -> isCopyMode = true
            OperationType.Move.name -> isMoveMode = true
            OperationType.Extract.name -> isExtractMode = true
        }
        // The list or grid choice is read for folderType.
        isGridView = gridViewPreference(folderType, this)
        binding.viewModeToggle.setImageResource(if (isGridView) R.drawable.ic_grid_view else R.drawable.ic_list_view)
        showPasteBar()

        // A breadcrumb tap opens that folder and pushes it onto the back stack.
        pathListAdapter = PathListAdapter(ArrayList()) { openFolder(it, true) }
        binding.pathRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.pathRecyclerView.adapter = pathListAdapter

        binding.backButton.setOnClickListener(StorageCloseClickListener(this, 1))
        binding.homeButton.setOnClickListener(StorageHeaderClickListener(this, 1))
        binding.selectionMoreButton.setOnClickListener(StorageHeaderClickListener(this, 0))
        binding.viewModeToggle.setOnClickListener(StorageHeaderClickListener(this, 2))
        ToastUtils.setSafeClickListener(SearchClick(this), binding.searchButton)
        ToastUtils.setSafeClickListener(OverflowMenuClick(this), binding.moreButton)
        binding.closeSelectionButton.setOnClickListener { clearSelection() }
        binding.selectAllButton.setOnClickListener(StorageToolbarClickListener(this, 1))
        binding.createFolderButton.setOnClickListener(StorageActionClickListener(this, 1))

        ToastUtils.setSafeClickListener(ShareClick(this), binding.shareButton)
        ToastUtils.setSafeClickListener(CopyToClick(this), binding.copyButton)
        ToastUtils.setSafeClickListener(MoveToClick(this), binding.moveButton)
        ToastUtils.setSafeClickListener(DeleteClick(this), binding.deleteButton)
        binding.moreActionButton.setOnClickListener(StorageToolbarClickListener(this, 0))
        binding.moreOptions.favoriteOption.setOnClickListener(StorageItemActionListener(this, 0))
        binding.moreOptions.renameOption.setOnClickListener(StorageItemActionListener(this, 2))
        binding.moreOptions.compressOption.setOnClickListener(StorageActionClickListener(this, 0))
        binding.moreOptions.propertiesOption.setOnClickListener(StorageToolbarClickListener(this, 3))
        binding.selectionToolbar.setOnClickListener(StorageCloseClickListener(this, 0))

        binding.pasteButton.setOnClickListener(StorageItemActionListener(this, 1))
        binding.extractButton.setOnClickListener(StorageToolbarClickListener(this, 2))
        binding.cancelPasteButton.setOnClickListener {
            AppState.clearClipBoard()
            AppState.selectedArchive = null
            leavePasteMode()
        }

        // Both observers run on the main thread; files drives setListView, which also clears the
        // loading flag.
        viewModel.isLoading.observe(this, FunctionObserverWrapper(1, VisibilityUpdater(this)))
        viewModel.files.observe(this, FunctionObserverWrapper(0) { list: ArrayList<FileData> -> setListView(list) })

        val filter = IntentFilter().apply {
            addAction(BroadcastAction.SUCCESS.value)
            addAction(BroadcastAction.FAILED.value)
            addAction(BroadcastAction.SHOW_DIALOG.value)
            addAction(BroadcastAction.CANCEL.value)
        }
        // Not exported, so only broadcasts from this app reach the receiver.
        ContextCompat.registerReceiver(this, operationReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        // Tied to this lifecycle, so the callback is active only while the screen is at least
        // started.
        onBackPressedDispatcher.addCallback(this, backCallback)

        // A recreated screen keeps its folder and back stack in the view model.
        if (viewModel.pathHistory.value!!.isEmpty()) {
            viewModel.loadFiles(startPath, this, isInitialLoad = true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Releases the guard that onItemClick sets before opening a file, so a file can be opened
        // again after returning.
        AppState.isItemOpening = false
        isSharing = false
        bindPlayer(binding.layoutMusic)
    }

    override fun onDestroy() {
        countJob?.cancel()
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException;
            // that error is only logged.
            unregisterReceiver(operationReceiver)
        } catch (e: IllegalArgumentException) {
            Timber.tag("StorageActivity").e(e, "onDestroy: ")
        }
        super.onDestroy()
    }

    /** Shows [list], the folder's content, and counts the children of its folders. */
    private fun setListView(list: ArrayList<FileData>) {
        // Every load ends in this observer, so the spinner is cleared here.
        viewModel.isLoading.value = false
        val path = viewModel.currentPath
        // The two storage roots get their names; any other folder shows its last path segment,
        // e.g. a path ending in /Music shows Music.
        binding.titleText.text = when (path) {
            getStoragePath(false) -> getString(R.string.internal_storage)
            getStoragePath(true) -> getString(R.string.sd_card)
            else -> File(path).name
        }
        // The folder shown is kept in AppState as well as in the view model.
        AppState.currentPath = path
        PathListUpdater(this).invoke(PathListAdapter.segmentsOf(path))
        // A reload keeps the selection of the items that are still there.
        val selectedPaths = selectedFiles.map { it.path }.toSet()
        // Example: with A and C selected and a reload listing A, B and D, only A stays selected,
        // and selectedFiles holds the new FileData for A.
        list.forEach { it.isSelected = it.path in selectedPaths }
        selectedFiles.clear()
        list.filterTo(selectedFiles) { it.isSelected }
        binding.emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        if (isGridView) showGridView() else showListView()
        // A reload that removed every selected item ends selection mode rather than leaving an
        // empty one.
        if (AppState.isSelectionMode) {
            if (selectedFiles.isEmpty()) clearSelection() else updateSelectionViews()
        }
        // The previous count is cancelled first, so only the newest list gets counted.
        countJob?.cancel()
        val showHidden = isShowHidden(this)
        // The hidden-files setting is read on the main thread before the IO coroutine starts.
        countJob = lifecycleScope.launch(Dispatchers.IO) { ItemCountLoader(list, showHidden, this@StorageActivity) }
    }

    /**
     * An empty list before the first load, so callers need no null check.
     */
    private fun shownFiles(): ArrayList<FileData> = viewModel.files.value ?: ArrayList()

    fun showGridView() {
        // Three columns; the adapter is rebuilt over the current files.
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        adapter = GridRecyclerAdapter(this, shownFiles()).also { it.onItemClick = this }
        binding.recyclerView.adapter = adapter
    }

    fun showListView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Only the list adapter is given renameHelper as its file action listener.
        adapter = FileListAdapter(this, shownFiles()).also {
            it.listener = this
            it.setFileActionListener(renameHelper)
        }
        binding.recyclerView.adapter = adapter
    }

    /** Opens the folder [path]; [push] puts it on the back stack. */
    fun openFolder(path: String, push: Boolean) {
        // Any selection ends first, since its items belong to the old folder.
        if (AppState.isSelectionMode) clearSelection()
        viewModel.loadFiles(path, this, incrementIndex = push)
    }

    /** Lists the folder shown again; [showLoading] shows the spinner meanwhile. */
    fun loadFiles(showLoading: Boolean) {
        // Reloads viewModel.currentPath without pushing it onto the back stack.
        viewModel.loadFiles(viewModel.currentPath, this, showLoading = showLoading)
    }

    fun reloadFolder() = loadFiles(false)

    fun refreshList() = loadFiles(false)

    fun hideProgress() = hideLoading()

    /** Search inside the folder shown. */
    fun showSearchBar() = SearchClick(this).invoke(binding.searchButton)

    /**
     * In selection mode a tap toggles the item; otherwise a folder opens, a missing file gives a
     * toast, and a file opens only when no other open is pending.
     */
    override fun onItemClick(position: Int) {
        val files = shownFiles()
        val item = files.getOrNull(position) ?: return
        if (AppState.isSelectionMode) {
            // Toggle; removing the last item ends selection mode below.
            if (selectedFiles.contains(item)) selectedFiles.remove(item) else selectedFiles.add(item)
            item.isSelected = selectedFiles.contains(item)
            adapter?.notifyItemChanged(position)
            if (selectedFiles.isEmpty()) clearSelection() else updateSelectionViews()
        } else if (item.isDirectory) {
            openFolder(item.path, true)
        } else if (!File(item.path).exists()) {
            ToastUtils.showToast(this, getString(R.string.file_does_not_exists))
        } else if (!AppState.isItemOpening) {
            // The guard blocks a second open from a quick double tap until onResume or the
            // fallback clears it.
            AppState.isItemOpening = true
            // The whole shown list goes along with the item, and openLauncher reloads the folder
            // on return.
            openFile(item, files, openLauncher) {
                // An archive: offer where to extract it.
                AppState.isItemOpening = false
                OpenFileFallbackCallback(this, this, item)()
            }
        }
    }

    /**
     * A long press always adds the item, even in selection mode, and shows the selection bars.
     */
    override fun onItemLongClick(position: Int) {
        val item = shownFiles().getOrNull(position) ?: return
        // The contains check keeps an item from being added twice.
        if (!selectedFiles.contains(item)) selectedFiles.add(item)
        item.isSelected = true
        setSelectionMode(true)
    }

    /**
     * Selection mode on (the selection toolbar and bar) or off (see [clearSelection]). Its JVM name
     * differs from the setter of [isSelectionMode] (the "more" panel), which has the same one.
     */
    @JvmName("changeSelectionMode")
    fun setSelectionMode(enabled: Boolean) {
        if (!enabled) {
            clearSelection()
            return
        }
        // AppState.isSelectionMode is the flag the screen tests for selection; the field
        // isSelectionMode only tracks the "more" panel.
        AppState.isSelectionMode = true
        binding.selectionToolbar.visibility = View.VISIBLE
        binding.selectionBar.visibility = View.VISIBLE
        // Hidden while selecting and shown again by clearSelection.
        binding.createFolderButton.visibility = View.GONE
        updateSelectionViews()
        // All rows redraw so each can show its selection state.
        adapter?.notifyDataSetChanged()
    }

    private fun updateSelectionViews() {
        // Example: 3 of 10 items selected shows 3 and the inactive select-all icon; 10 of 10 shows
        // the active one.
        binding.selectedCountText.text = getString(R.string.selected_text, selectedFiles.size)
        binding.selectAllButton.setImageResource(
            if (selectedFiles.size == shownFiles().size) R.drawable.ic_select_all else R.drawable.ic_select_all_inactive
        )
    }

    /** Leaves selection mode: no item selected, the normal toolbar back. */
    fun clearSelection() {
        // Clears both selectedFiles and each item's flag, so the next load keeps nothing selected.
        AppState.isSelectionMode = false
        selectedFiles.clear()
        shownFiles().forEach { it.isSelected = false }
        isSelectionMode = false
        isSharing = false
        binding.bottomActions.moreOptionsMenu.visibility = View.GONE
        binding.selectionToolbar.visibility = View.GONE
        binding.selectionBar.visibility = View.GONE
        binding.createFolderButton.visibility = View.VISIBLE
        adapter?.notifyDataSetChanged()
    }

    /** The properties dialog closed: the selection it was about ends. */
    fun onDialogDismissed() = clearSelection()

    private fun showPasteBar() {
        // The bar shows in any of the three modes; extract mode swaps the paste button for the
        // extract button.
        binding.pasteBar.visibility = if (isCopyMode || isMoveMode || isExtractMode) View.VISIBLE else View.GONE
        binding.pasteButton.visibility = if (isExtractMode) View.GONE else View.VISIBLE
        binding.extractButton.visibility = if (isExtractMode) View.VISIBLE else View.GONE
    }

    private fun leavePasteMode() {
        isCopyMode = false
        isMoveMode = false
        isExtractMode = false
        showPasteBar()
    }

    /** Opens the destination sheet for the copy or move that [operationLabel] names. */
    fun showCopyMoveDialog() {
        // Only a label equal to the copyTo string means copy; any other label means move.
        val type = if (operationLabel == getString(R.string.copyTo)) OperationType.Copy else OperationType.Move
        val dialog = SelectionBottomSheetDialog(this, this, type, null)
        dialog.attachShowListener()
        dialog.show()
    }

    /**
     * The destination sheet's choice: an archive is extracted into [path]; a copy or move takes the
     * selection to the clipboard and opens [path], where the user pastes.
     */
    override fun onDestinationChosen(path: String, type: OperationType) {
        // Extraction skips the clipboard: extractTarget gives the folder and here values that
        // extractArchive takes, with this activity as its callback; with no archive selected
        // nothing happens.
        if (type == OperationType.Extract) {
            AppState.selectedArchive?.let { val (folder, here) = extractTarget(it, path); extractArchive(it, folder, here, this) }
            return
        }
        // The clipboard is replaced, not added to, and holds the same FileData objects as the
        // selection.
        AppState.clipboardFiles.clear()
        AppState.clipboardFiles.addAll(selectedFiles)
        isCopyMode = type == OperationType.Copy
        isMoveMode = type == OperationType.Move
        showPasteBar()
        // Opening the destination ends the selection through openFolder, while the clipboard keeps
        // the files.
        openFolder(path, true)
    }

    override fun setSortOrder(order: SortOrder) {
        // Saved by ordinal, so the stored number stays tied to the position of each SortOrder
        // value.
        PreferenceStore.getInstance(this).putInt("sizeSortNumber", order.ordinal)
        loadFiles(false)
    }

    /**
     * Pastes AppState.clipboardFiles into the folder shown: not into the folder they are in, not a
     * folder into itself, and a copy only when the space is there.
     */
    fun pasteFiles() {
        // A copy, so a change to AppState.clipboardFiles during the checks does not alter this
        // paste.
        val files = ArrayList(AppState.clipboardFiles)
        if (files.isEmpty()) return
        val target = viewModel.currentPath
        // Target and mode are fixed before the coroutine, so opening another folder while sizes
        // are summed does not move the paste.
        val move = isMoveMode
        isPasteInProgress = true
        showLoadingDialog(this, getString(if (move) R.string.moving else R.string.copying))
        lifecycleScope.launch(Dispatchers.IO) {
            // Only a copy needs free space; a move counts 0 bytes. Example: copying a 2 MB file
            // and a folder holding 1 MB and 3 MB files needs 6 MB.
            val needed = if (move) 0L else files.sumOf { item ->
                File(item.path).walkTopDown().filter { it.isFile }.sumOf { it.length() }
            }
            // Checks run on the main thread in this order, and the first that matches decides.
            withContext(Dispatchers.Main) {
                when {
                    // Pasting any item into the folder it already lives in goes to
                    // SameDirectoryHandler.
                    files.any { File(it.path).parent == target } -> SameDirectoryHandler(this@StorageActivity)
                    // The trailing slashes match whole path segments: folder /a/b into /a/b/c is
                    // refused, while /a/b into /a/bc is allowed.
                    files.any { it.isDirectory && "$target/".startsWith(it.path + "/") } ->
                        PasteFailureHandler(this@StorageActivity)

                    // The needed bytes are compared with the usable space of the target folder.
                    needed > File(target).usableSpace -> OutOfMemoryHandler(this@StorageActivity)
                    move -> MoveServiceStarter(this@StorageActivity)
                    else -> CopyServiceStarter(this@StorageActivity)
                }
            }
        }
    }

    override fun onDeleteStarted() {
        showLoadingDialog(this, getString(R.string.deleting))
    }

    /** A paste or delete ended: the message, and on [success] the folder as it is now. */
    override fun onOperationResult(message: String?, success: Boolean) {
        // Runs for both paste and delete results: it always ends the paste modes and the
        // selection, and only success sets RESULT_OK and MainActivity.recentRefreshPending.
        hideProgress()
        isPasteInProgress = false
        message?.let { ToastUtils.showToast(this, it) }
        leavePasteMode()
        clearSelection()
        if (success) {
            setResult(RESULT_OK)
            MainActivity.recentRefreshPending = true
        }
        reloadFolder()
    }

    /** Shows the new folder's [message] and lists the folder again. */
    override fun showMessage(message: String) {
        ToastUtils.showToast(this, message)
        reloadFolder()
    }

    override fun onCompress(file: File, zipFile: File) = compress(listOf(file), zipFile)

    override fun compressSelection(file: File) = compress(selectedFiles.map { File(it.path) }, file)

    /** Zips [sources] (files and folder trees) into [zipFile] off the main thread. */
    private fun compress(sources: List<File>, zipFile: File) {
        // Makes isBusy true until the main-thread block below clears it.
        isCompressing = true
        showLoadingDialog(this, getString(R.string.compressing))
        lifecycleScope.launch(Dispatchers.IO) {
            val ok = try {
                ZipOutputStream(zipFile.outputStream().buffered()).use { zip ->
                    sources.forEach { source ->
                        val base = source.parentFile
                        // Entry names are relative to the source's parent, so the source's own
                        // name is the top level. Example: zipping x/docs with a.txt inside gives
                        // entries docs/ and docs/a.txt.
                        source.walkTopDown().forEach { f ->
                            val name = (base?.let { f.relativeTo(it).path } ?: f.name) + if (f.isDirectory) "/" else ""
                            // Folders get an entry too, so empty folders survive in the archive.
                            zip.putNextEntry(ZipEntry(name))
                            // Only files carry data; a folder entry is opened and closed empty.
                            if (f.isFile) FileInputStream(f).use { it.copyTo(zip) }
                            zip.closeEntry()
                        }
                    }
                }
                true
            } catch (e: Exception) {
                Timber.tag("StorageActivity").e(e, "compress: ")
                // Any failure deletes the partial zip, so no half-written archive is left behind.
                zipFile.delete()
                false
            }
            withContext(Dispatchers.Main) {
                // The flag clears in both cases; on success the zip is media-scanned before
                // ZipCompletedAction runs.
                isCompressing = false
                if (ok) {
                    scanMediaFiles(this@StorageActivity, arrayListOf(zipFile.absolutePath), ScanLogger(zipFile))
                    ZipCompletedAction(this@StorageActivity, zipFile).invoke()
                } else {
                    hideProgress()
                    ToastUtils.showToast(this@StorageActivity, getString(R.string.failed))
                }
            }
        }
    }

    override fun onStarted() {
        showProgressDialog(this, getString(R.string.extract_files))
    }

    /** The archive was extracted into [target], which opens. */
    override fun onCompleted(target: String) {
        // Dialog and toast are skipped once the screen is finishing or destroyed; the state is
        // still cleared and the folder still opens.
        if (isAttached) {
            hideProgress()
            ToastUtils.showToast(this, getString(R.string.file_extracted))
        }
        AppState.selectedArchive = null
        leavePasteMode()
        setResult(RESULT_OK)
        // Opens the extracted folder and pushes it onto the back stack.
        openFolder(target, true)
    }

    override fun onCancelled() {
        hideProgress()
    }

    override fun onError(e: Throwable) {
        hideProgress()
        // Falls back to a generic message when the throwable carries none.
        ToastUtils.showToast(this, e.message ?: getString(R.string.some_thing_went_wrong))
    }

    /** Renames one item (the selection's "rename"), asking for the SD card first when needed. */
    inner class RenameHelper : FileActionListener {
        /**
         * Both the selection's rename and the row icon go through renameWithPermission, with this
         * helper as its listener.
         */
        fun rename(file: File, position: Int) = renameWithPermission(this@StorageActivity, file, position, this)

        /** A row's rename icon. */
        override fun onRenameRequested(file: File, position: Int) = rename(file, position)

        override fun onStart() {
            showProgressDialog(this@StorageActivity, getString(R.string.renaming))
        }

        /**
         * Posted to the main thread because it touches views, whatever thread calls it; the
         * selection ends and the folder reloads.
         */
        override fun onRenamed(newFile: File, position: Int) = runOnUiThread {
            hideProgress()
            ToastUtils.showToast(this@StorageActivity, getString(R.string.renameSuccessfully))
            clearSelection()
            setResult(RESULT_OK)
            MainActivity.recentRefreshPending = true
            reloadFolder()
        }
    }

    companion object {
        /** Read by the home screen's storage card; it carries nothing. */
        @JvmField
        var storageHolder: StorageHolder? = null
    }
}

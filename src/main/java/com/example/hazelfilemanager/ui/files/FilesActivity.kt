package com.example.hazelfilemanager.ui.files

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.FileListAdapter
import app.adapter.GridRecyclerAdapter
import app.binding.ActivityFilesBinding
import app.broadcast.BroadcastAction
import app.dialogs.OperationType
import app.dialogs.SelectionBottomSheetDialog
import app.extensions.AppState
import app.extensions.MediaStoreObserver
import app.extensions.PreferenceStore
import app.extensions.ToastUtils
import app.extensions.attachShowListener
import app.extensions.extractArchive
import app.extensions.extractTarget
import app.extensions.getStoragePath
import app.extensions.gridViewPreference
import app.extensions.hasSdCardPermission
import app.extensions.isAndroidROrLater
import app.extensions.isInternalStoragePath
import app.extensions.isVideoFile
import app.extensions.openFile
import app.files.actions.ActionBarClickListener
import app.files.actions.CopyClickListener
import app.files.actions.DeleteClickListener
import app.files.actions.FavoritesClickListener
import app.files.actions.FilesViewModel
import app.files.actions.FunctionObserverWrapper
import app.files.actions.ListChangeObserver
import app.files.actions.MoreMenuClickListener
import app.files.actions.MoveClickListener
import app.files.actions.OpenShareClickListener
import app.files.actions.RenameClickListener
import app.files.actions.RestoreClickListener
import app.files.actions.ScrollToPositionRunnable
import app.files.actions.SelectionClickListener
import app.files.actions.VisibilityObserver
import app.files.actions.fetchVideoItemsDurations
import app.files.query.SortOrder
import app.home.BaseActivity
import app.listeners.ActionHandler
import app.listeners.FileActionListener
import app.listeners.StorageCallback
import app.viewmodel.FileSortViewModel
import app.zip.FileOperationCallback
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.storage.StorageActivity
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mitara.OpenFileFallbackCallback
import model.ActivitySource
import model.FolderType
import java.io.File

/**
 * The files of a category (documents, downloads, archives, APKs, large files, favourites, the
 * recycle bin, recent files...) or of one media folder. Extras: "folder_type" (FolderType value),
 * "path" (the media folder, or the folder searched), "folder_name" (the title of a media folder),
 * "change_directory" (folders in the list open in the storage browser; default true),
 * "is_sd_card" (the category of the SD card), "from_activity" and "from_activity_from_observer"
 * (ActivitySource values: the screen the list is for, and the one to tell on back).
 *
 * List or grid; a long press starts selection with share, copy, move, delete (restore and delete
 * forever in the recycle bin, unfavourite in the favourites) and a "more" panel (favourite,
 * rename, properties). The toolbar searches the list, toggles the view and its menu refreshes
 * and sorts.
 */
class FilesActivity : BaseActivity(), StorageCallback, FileSortViewModel, ActionHandler {

    lateinit var binding: ActivityFilesBinding
    val viewModel: FilesViewModel by viewModels()

    var folderType: FolderType = FolderType.DOCUMENTS
    var fromActivity: ActivitySource = ActivitySource.MainActivity
    var fromActivityFromObserver: ActivitySource = ActivitySource.MainActivity
    var currentPath = ""
    var isSdCard = false
    private var changeDirectory = true

    /** The "more" panel of the selection is open. */
    var selectionActive = false

    /** The "more" panel under the name the toolbar actions use. */
    var isOptionsMenuShown: Boolean
        get() = selectionActive
        set(value) {
            selectionActive = value
        }

    /** A dialog opened from this screen shows, so a second one does not open. */
    var isDialogShowing = false
    var isFavorite = false
    var actionPending = false
    var isGridView = false

    /** The list shows as a grid (the same choice as [isGridView]). */
    val isGridMode: Boolean get() = isGridView

    /** "Copy to" or "Move to": which sheet openDestinationPicker opens. */
    var operationLabel = ""

    val selectedFiles = ArrayList<FileData>()

    /** The selection under the name the share, delete and restore actions use. */
    val files: ArrayList<FileData> get() = selectedFiles

    var adapter: RecyclerView.Adapter<*>? = null

    /** Refreshes the list when the media store changes. */
    var viewModelHolder: MediaStoreObserver? = null
    private var durationJob: Job? = null
    private var isChanged = false
    val renameLauncher = RenameLauncher()

    /** Screens started from here (search, viewers, the storage browser) reload the list on return. */
    val searchLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        AppState.isSearchOpened = false
        if (it.resultCode == RESULT_OK) isChanged = true
        refreshFiles()
    }

    private val operationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BroadcastAction.SUCCESS.value -> onOperationResult(intent.getStringExtra("message"), true)
                BroadcastAction.FAILED.value -> onOperationResult(intent.getStringExtra("message"), false)
                BroadcastAction.CANCEL.value -> {
                    hideLoading()
                    refreshFiles()
                }
            }
        }
    }

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when {
                selectionActive -> {
                    selectionActive = false
                    binding.optionsMenu.menuLayout.visibility = View.GONE
                }

                AppState.isSelectionMode -> clearSelection()
                else -> {
                    if (isChanged) setResult(RESULT_OK)
                    finish()
                    when (fromActivityFromObserver) {
                        ActivitySource.MainActivity -> AppState.mainRefreshCallback?.invoke(isChanged)
                        ActivitySource.MitaRa -> AppState.onAnalyseBack?.invoke(isChanged)
                        else -> Unit
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFilesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        folderType = FolderType.values().firstOrNull { it.value == intent.getIntExtra("folder_type", -1) }
            ?: FolderType.DOCUMENTS
        AppState.folderType = folderType
        currentPath = intent.getStringExtra("path").orEmpty()
        isSdCard = intent.getBooleanExtra("is_sd_card", false)
        // The delete question tells SD card items (deleted for good) from internal ones by this.
        AppState.currentPath = currentPath.ifEmpty { getStoragePath(isSdCard) }
        changeDirectory = intent.getBooleanExtra("change_directory", true)
        fromActivity = ActivitySource.values().firstOrNull { it.value == intent.getIntExtra("from_activity", -1) }
            ?: ActivitySource.MainActivity
        fromActivityFromObserver = ActivitySource.values()
            .firstOrNull { it.value == intent.getIntExtra("from_activity_from_observer", -1) } ?: fromActivity
        binding.toolbar.titleText.text = intent.getStringExtra("folder_name") ?: getString(titleOf(folderType))

        isGridView = gridViewPreference(folderType, this)
        binding.toolbar.viewModeButton.setImageResource(if (isGridView) R.drawable.ic_grid_view else R.drawable.ic_list_view)
        binding.optionsBar.restoreButton.visibility = if (folderType == FolderType.RECYCLE) View.VISIBLE else View.GONE
        binding.optionsBar.deleteForeverButton.visibility = if (folderType == FolderType.RECYCLE) View.VISIBLE else View.GONE
        binding.optionsBar.deleteButton.visibility = if (folderType == FolderType.RECYCLE) View.GONE else View.VISIBLE
        binding.optionsBar.unfavoriteButton.visibility = if (folderType == FolderType.FAVORITES) View.VISIBLE else View.GONE
        // Trashed files are only restored or deleted.
        if (folderType == FolderType.RECYCLE) {
            binding.optionsBar.copyButton.visibility = View.GONE
            binding.optionsBar.moveButton.visibility = View.GONE
            binding.optionsBar.shareButton.visibility = View.GONE
            binding.optionsBar.moreButton.visibility = View.GONE
        }

        binding.toolbar.backButton.setOnClickListener(MoreMenuClickListener(2, this))
        binding.toolbar.searchButton.setOnClickListener(FavoritesClickListener(1, this))
        binding.toolbar.viewModeButton.setOnClickListener(ActionBarClickListener(1, this))
        binding.toolbar.moreButton.setOnClickListener(MoreMenuClickListener(1, this))
        binding.toolbar.selectAllButton.setOnClickListener(SelectionClickListener(1, this))
        binding.toolbar.closeSelectionButton.setOnClickListener { clearSelection() }
        binding.toolbar.selectionToolbar.setOnClickListener(RenameClickListener(0, this))

        ToastUtils.setSafeClickListener(OpenShareClickListener(this), binding.optionsBar.shareButton)
        ToastUtils.setSafeClickListener(CopyClickListener(this), binding.optionsBar.copyButton)
        ToastUtils.setSafeClickListener(MoveClickListener(this), binding.optionsBar.moveButton)
        ToastUtils.setSafeClickListener(DeleteClickListener(this), binding.optionsBar.deleteButton)
        ToastUtils.setSafeClickListener(RestoreClickListener(this), binding.optionsBar.restoreButton)
        binding.optionsBar.deleteForeverButton.setOnClickListener(SelectionClickListener(0, this))
        binding.optionsBar.unfavoriteButton.setOnClickListener(FavoritesClickListener(0, this))
        binding.optionsBar.moreButton.setOnClickListener(ActionBarClickListener(0, this))
        binding.optionsMenu.favoriteOption.setOnClickListener(FavoritesClickListener(2, this))
        binding.optionsMenu.renameOption.setOnClickListener(RenameClickListener(1, this))
        binding.optionsMenu.propertiesOption.setOnClickListener(ActionBarClickListener(2, this))

        viewModel.loading.observe(this, FunctionObserverWrapper(1, VisibilityObserver(this)))
        viewModel.files.observe(this, FunctionObserverWrapper(1, ListChangeObserver(this)))

        viewModelHolder = MediaStoreObserver(
            folderType, true, false, true, false, viewModel, this, { refreshFiles() }, Handler(Looper.getMainLooper())
        ).also { contentResolver.registerContentObserver(MediaStore.Files.getContentUri("external"), true, it) }
        AppState.filesRefreshCallback = { refreshFiles() }

        val filter = IntentFilter().apply {
            addAction(BroadcastAction.SUCCESS.value)
            addAction(BroadcastAction.FAILED.value)
            addAction(BroadcastAction.CANCEL.value)
        }
        ContextCompat.registerReceiver(this, operationReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        onBackPressedDispatcher.addCallback(this, backCallback)

        refreshFiles()
    }

    override fun onResume() {
        super.onResume()
        AppState.isItemOpening = false
        bindPlayer(binding.layoutMusic)
    }

    override fun onDestroy() {
        durationJob?.cancel()
        viewModelHolder?.let { contentResolver.unregisterContentObserver(it) }
        try {
            unregisterReceiver(operationReceiver)
        } catch (e: IllegalArgumentException) {
            // Not registered: nothing to undo.
        }
        super.onDestroy()
    }

    private fun titleOf(type: FolderType): Int = when (type) {
        FolderType.IMAGE, FolderType.ALL_IMAGES -> R.string.images
        FolderType.VIDEO, FolderType.ALL_VIDEOS -> R.string.videos
        FolderType.AUDIO, FolderType.ALL_AUDIOS -> R.string.audio
        FolderType.DOWNLOADS -> R.string.downloads
        FolderType.APKS -> R.string.apk_files
        FolderType.ARCHIVES -> R.string.archives
        FolderType.FAVORITES -> R.string.favorite_files
        FolderType.RECENT -> R.string.recent
        FolderType.RECYCLE -> R.string.recycle_bin
        FolderType.LARGE_FILES -> R.string.large_files
        FolderType.SEARCH_ALL, FolderType.SEARCH_STORAGE, FolderType.STORAGE -> R.string.all_files
        FolderType.DOCUMENTS -> R.string.documents
    }

    /** Reads the list again. */
    fun refreshFiles() {
        viewModel.loadFiles(this, currentPath, folderType.value, isSdCard, fromActivity = fromActivity)
    }

    /** A favourite was added or removed: the dialogs and the selection close, the list is read again. */
    fun refreshFileList() {
        hideLoading()
        isDialogShowing = false
        clearSelection()
        isChanged = true
        refreshFiles()
    }

    fun showLoading() = showLoadingDialog(this, getString(R.string.loading))

    private fun shownFiles(): ArrayList<FileData> = viewModel.files.value ?: ArrayList()

    fun setupGridView() {
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        adapter = GridRecyclerAdapter(this, shownFiles()).also { it.onItemClick = this }
        binding.recyclerView.adapter = adapter
    }

    fun setupListView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = FileListAdapter(this, shownFiles()).also {
            it.listener = this
            it.setFileActionListener(renameLauncher)
        }
        binding.recyclerView.adapter = adapter
    }

    /** The view-mode button of the grid. */
    fun updateGridHeader() {
        binding.toolbar.viewModeButton.setImageResource(R.drawable.ic_grid_view)
    }

    fun showGridView() {
        setupGridView()
        updateGridHeader()
    }

    fun showListView() = setupListView()

    override fun onItemClick(position: Int) {
        val list = shownFiles()
        val item = list.getOrNull(position) ?: return
        if (AppState.isSelectionMode) {
            if (selectedFiles.contains(item)) selectedFiles.remove(item) else selectedFiles.add(item)
            item.isSelected = selectedFiles.contains(item)
            adapter?.notifyItemChanged(position)
            if (selectedFiles.isEmpty()) clearSelection() else updateSelectionViews()
        } else if (!AppState.isItemOpening) {
            AppState.isItemOpening = true
            if (item.isDirectory) {
                if (changeDirectory) ToastUtils.openFolder(this, item.path, folderType, searchLauncher)
                else AppState.isItemOpening = false
            } else {
                openFile(item, list, searchLauncher) {
                    // An archive: offer where to extract it.
                    AppState.isItemOpening = false
                    OpenFileFallbackCallback(this, this, item)()
                }
            }
        }
    }

    override fun onItemLongClick(position: Int) {
        val item = shownFiles().getOrNull(position) ?: return
        if (!selectedFiles.contains(item)) selectedFiles.add(item)
        item.isSelected = true
        AppState.isSelectionMode = true
        binding.toolbar.selectionToolbar.visibility = View.VISIBLE
        binding.optionsBar.barLayout.visibility = View.VISIBLE
        updateSelectionViews()
        adapter?.notifyDataSetChanged()
    }

    private fun updateSelectionViews() {
        binding.toolbar.selectedCountText.text = getString(R.string.selected_text, selectedFiles.size)
        binding.toolbar.selectAllButton.setImageResource(
            if (selectedFiles.size == shownFiles().size) R.drawable.ic_select_all else R.drawable.ic_select_all_inactive
        )
    }

    /** Leaves selection mode: nothing selected, the panels closed. */
    fun clearSelection() {
        AppState.isSelectionMode = false
        selectedFiles.clear()
        shownFiles().forEach { it.isSelected = false }
        selectionActive = false
        binding.optionsMenu.menuLayout.visibility = View.GONE
        binding.toolbar.selectionToolbar.visibility = View.GONE
        binding.optionsBar.barLayout.visibility = View.GONE
        adapter?.notifyDataSetChanged()
    }

    /** Select all, pressed with everything selected. */
    fun unselectAll() = clearSelection()

    /** Opens the destination sheet for the copy or move that [operationLabel] names. */
    fun openDestinationPicker() {
        val type = if (operationLabel == getString(R.string.copyTo)) OperationType.Copy else OperationType.Move
        val dialog = SelectionBottomSheetDialog(this, this, type, null)
        dialog.attachShowListener()
        dialog.show()
    }

    /**
     * The destination sheet's choice: a copy or move continues in the storage browser at [path],
     * where the user pastes the selection; an archive is extracted into [path], which then opens.
     */
    override fun onDestinationChosen(path: String, type: OperationType) {
        if (type == OperationType.Extract) {
            val archive = AppState.selectedArchive ?: return
            val (folder, here) = extractTarget(archive, path)
            extractArchive(archive, folder, here, object : FileOperationCallback {
                override fun onStarted() = showProgressDialog(this@FilesActivity, getString(R.string.extract_files))
                override fun onCancelled() = hideLoading()
                override fun onError(e: Throwable) {
                    hideLoading()
                    ToastUtils.showToast(this@FilesActivity, e.message ?: getString(R.string.some_thing_went_wrong))
                }

                override fun onCompleted(target: String) {
                    if (!isFinishing && !isDestroyed) {
                        hideLoading()
                        ToastUtils.showToast(this@FilesActivity, getString(R.string.file_extracted))
                    }
                    AppState.selectedArchive = null
                    searchLauncher.launch(
                        Intent(this@FilesActivity, StorageActivity::class.java)
                            .putExtra("folder_type", folderType.value).putExtra("path", target)
                    )
                }
            })
            return
        }
        AppState.clipboardFiles.clear()
        AppState.clipboardFiles.addAll(selectedFiles)
        clearSelection()
        ToastUtils.startOperation(this, path, type, searchLauncher)
    }

    override fun setSortOrder(order: SortOrder) {
        PreferenceStore.getInstance(this).putInt("sizeSortNumber", order.ordinal)
        refreshFiles()
    }

    override fun onDeleteStarted() {
        showLoadingDialog(this, getString(R.string.deleting))
    }

    /** A delete, restore or favourite removal ended: the message, and the list as it is now. */
    override fun onOperationResult(message: String?, success: Boolean) {
        hideLoading()
        isDialogShowing = false
        message?.let { ToastUtils.showToast(this, it) }
        clearSelection()
        if (success) {
            isChanged = true
            MainActivity.recentRefreshPending = true
        }
        refreshFiles()
    }

    /** Renames one item (the panel's rename and a row's rename icon). */
    inner class RenameLauncher : FileActionListener {
        fun launch(file: File, position: Int) = renameWithPermission(this@FilesActivity, file, position, this)

        override fun onRenameRequested(file: File, position: Int) = launch(file, position)

        override fun onStart() {
            showProgressDialog(this@FilesActivity, getString(R.string.renaming))
        }

        override fun onRenamed(newFile: File, position: Int) = runOnUiThread {
            hideLoading()
            ToastUtils.showToast(this@FilesActivity, getString(R.string.renameSuccessfully))
            clearSelection()
            isChanged = true
            MainActivity.recentRefreshPending = true
            refreshFiles()
            if (position >= 0) binding.recyclerView.post(ScrollToPositionRunnable(this@FilesActivity, position))
        }
    }

    companion object {
        /**
         * The views that follow the list and the selection: the selection count and select-all
         * icon, and (in the list) the durations of the videos, read in the background.
         */
        fun updateViews(activity: FilesActivity) {
            val list = activity.shownFiles()
            if (AppState.isSelectionMode) activity.updateSelectionViews()
            activity.durationJob?.cancel()
            if (!activity.isGridView && list.any { isVideoFile(it.path) }) {
                activity.durationJob = activity.lifecycleScope.launch(Dispatchers.IO) {
                    fetchVideoItemsDurations(activity, list)
                }
            }
        }
    }
}

/*
 * Shows a searchable list of files for one folder or category and lets the user open items, select
 * several for share, copy, move or delete, rename one, or extract an archive into a chosen folder.
 * Loading goes through FilesViewModel.loadFiles, and the observers registered in onCreate receive
 * the sortedList and loading updates. setListView filters sortedList by the view model's search
 * text into tmpFilteredList, which feeds the adapter and a background job that counts each
 * folder's children. Selection is held in selectedItems together with the shared
 * AppState.isSelectionMode flag, and exitSelectionMode resets both. Results of file operations
 * arrive as broadcasts in operationReceiver, and screens launched through storageLauncher trigger
 * a reload when they return.
 */
package com.example.hazelfilemanager.ui.files.searchfiles

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ClickHandler
import app.adapter.FileListAdapter
import app.adapter.ViewClickListener
import app.binding.SearchFilesScreenBinding
import app.broadcast.BroadcastAction
import app.dialogs.OperationType
import app.dialogs.SelectionBottomSheetDialog
import app.extensions.AppState
import app.extensions.ToastUtils
import app.extensions.attachShowListener
import app.extensions.extractArchive
import app.extensions.extractTarget
import app.extensions.containsApkFile
import app.extensions.containsDirectory
import app.extensions.hasSdCardPermission
import app.extensions.hideKeyboard
import app.extensions.isDirectoryPath
import app.extensions.isHiddenAndNotShown
import app.extensions.isHiddenPath
import app.extensions.isInternalStoragePath
import app.extensions.isScopedStoragePath
import app.extensions.isShowHidden
import app.extensions.loadApkIcons
import app.extensions.openFile
import app.files.actions.FilesViewModel
import app.files.actions.FunctionObserverWrapper
import app.files.actions.SelectionDismissListener
import app.files.query.SortOrder
import app.home.BaseActivity
import app.listeners.ActionHandler
import app.listeners.FileActionListener
import app.listeners.ItemSelectionListener
import app.listeners.StorageEventListener
import app.listeners.StorageCallback
import app.logging.AppLogger
import model.ActivitySource
import model.FolderType
import app.search2.CopyListener
import app.search2.DeleteListener
import app.search2.FilesObserver
import app.search2.LoadingObserver
import app.search2.MoveListener
import app.search2.SearchFilesClearListener
import app.search2.SearchFilesClickListener
import app.search2.SearchFilesSelectAllListener
import app.search2.SearchTextWatcher
import app.search2.ShareListener
import app.viewmodel.FileSortViewModel
import app.callbacks.SelectionCallback
import app.zip.FileOperationCallback
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.services.AudioPlayerService
import com.example.hazelfilemanager.ui.storage.StorageActivity
import filemanager.files.fileexplorer.R
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the callback target for the adapter, the selection bottom sheet, the rename listener and
 * the archive extraction, all of which receive this activity.
 */
class SearchFilesActivity : BaseActivity(), ActionHandler, SelectionCallback, FileSortViewModel,
    ItemSelectionListener, StorageEventListener, StorageCallback {
    /**
     * Assigned first thing in onCreate; every later method reads it, and any access before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SearchFilesScreenBinding
    /**
     * Null until the first setListView call creates it; later calls reuse it through updateFiles.
     */
    var adapter: FileListAdapter? = null
    val viewModel: FilesViewModel by viewModels()
    /**
     * Taken from the "path" intent extra, empty when the extra is missing, and passed unchanged to
     * every loadFiles call.
     */
    var path = ""
    /**
     * Items picked in selection mode, matched by equality. onItemClick toggles them,
     * onDestinationChosen copies them to the clipboard, and onOperationResult removes them from
     * sortedList on success.
     */
    val selectedItems = ArrayList<FileData>()
    var isSDCard = false
    /**
     * Only the most recent folder-counting coroutine is kept here so setListView can cancel it
     * before starting the next one.
     */
    var countJob: Job? = null
    var folderType: FolderType = FolderType.DOCUMENTS
    /**
     * showCopyMoveDialog treats the copyTo string as Copy and any other value, including empty, as
     * Move.
     */
    var operationLabel: String = ""
    /**
     * When true, the next back press only resets this flag and does nothing else.
     */
    var skipNextBack = false
    /**
     * Tracks whether the "more" menu panel is open. Back and item clicks close the panel and reset
     * this flag; it is separate from AppState.isSelectionMode.
     */
    var isSelectMode = false
    /**
     * Read on back navigation: only when this is true and the source is BaseMediaActivity is
     * RESULT_OK set before finishing.
     */
    var isLiveDataTransferEnabled = false
    /**
     * The list that setListView last handed to the adapter. With no search text it is the
     * sortedList object itself, otherwise a filtered copy; onRenameRequested maps row positions
     * through it.
     */
    var tmpFilteredList = ArrayList<FileData>()
    /**
     * Passed to loadFiles; the separate fromActivityFromObserver chooses which screen is told to
     * refresh on back.
     */
    var fromActivity = ActivitySource.MainActivity

    /** The first selected item is a favourite (read when the "more" panel opens). */
    var isFavorite = false
    /**
     * Lazy, so the database instance is only obtained on first use.
     */
    val databaseHelper by lazy { AppDatabase.getInstance(this) }
    /**
     * Attached to the adapter in setListView; it receives rename requests for a row and the result
     * once the rename finishes.
     */
    val renameListener: FileActionListener = object : FileActionListener {
        override fun onStart() {
            showProgressDialog(
                this@SearchFilesActivity,
                getString(R.string.renaming),
            )
        }

        override fun onRenamed(newFile: File, position: Int) {
            // Here position indexes sortedList, not the filtered rows; onRenameRequested maps it
            // before the rename dialog is shown.
            val oldFile = viewModel.sortedList.value!![position]
            val oldFilePath = oldFile.path
            Log.e("SearchFilesActivity", "onComplete: Old Path $oldFilePath")
            // Starts as the same object as oldFile; oldFilePath was read first because the apply
            // below overwrites that object's path.
            var currentFile: FileData = viewModel.sortedList.value!![position]
            // Clears selection and redraws before the entry is changed; the second setListView
            // below shows the new name.
            exitSelectionMode()
            // If the new name is hidden while hidden files are off, the entry is dropped from
            // sortedList instead of being updated.
            if (isHiddenAndNotShown(this@SearchFilesActivity, newFile.name)) {
                viewModel.sortedList.value?.removeAt(position)
                setListView()
            } else {
                // Updated in place, so the same FileData referenced from tmpFilteredList and the
                // adapter carries the new name, path and date.
                currentFile = viewModel.sortedList.value!![position].apply {
                    name = newFile.name
                    path = newFile.absolutePath
                    lastModified = newFile.lastModified()
                    file = newFile
                }
                setListView()
            }
            ToastUtils.showToast(
                this@SearchFilesActivity,
                getString(R.string.renameSuccessfully)
            )
            setResult(RESULT_OK)
            hideLoading()
            // Flags MainActivity to refresh its recent files.
            MainActivity.recentRefreshPending = true
            Log.e("SearchFilesActivity", "onComplete: New Path ${currentFile.path}")
            Log.e("SearchFilesActivity", "onComplete: Old Path after changes $oldFilePath")
            // The old path together with the updated entry is only handed on while the audio
            // player service is running.
            if (!AudioPlayerService.running) return
            runFileOperation(this@SearchFilesActivity, viewModel.sortedList.value!!, currentFile, oldFilePath)

        }

        override fun onRenameRequested(file: File, position: Int) {
            try {
                // position is a row in the shown list, which can be a filtered subset of
                // sortedList.
                if (tmpFilteredList.isEmpty()) return

                if (tmpFilteredList.isNotEmpty() && position < tmpFilteredList.size) {
                    var resolvedPosition = position
                    val data = tmpFilteredList[position]
                    val filesList =
                        viewModel.sortedList.value.takeIf { !it.isNullOrEmpty() } ?: ArrayList()
                    // Example: with search "rep" the rows are [report.pdf] at row 0 while
                    // sortedList is [a.txt, report.pdf]; indexOf gives 1, and 1 is what onRenamed
                    // later uses to index sortedList. If the item is not found (-1), the row
                    // position is kept.
                    val index = viewModel.sortedList.value?.indexOf(data) ?: -1
                    if (index >= 0 && filesList.isNotEmpty() && filesList.size != index) {
                        resolvedPosition = index
                    }

                    // Below Android 11, an internal-storage path without SD permission first asks
                    // for permission; the callback stored in AppState opens the rename dialog only
                    // if permission is granted.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
                        isInternalStoragePath(file.path) &&
                        !hasSdCardPermission(this@SearchFilesActivity)
                    ) {
                        requestSdPermission(this@SearchFilesActivity)
                        // Rename once the storage permission has been granted
                        AppState.sdPermissionCallback = { granted ->
                            if (granted) showRenameDialog(this@SearchFilesActivity, file, resolvedPosition, this)
                        }
                    } else {
                        showRenameDialog(this@SearchFilesActivity, file, resolvedPosition, this)
                    }
                }
            } catch (e: Exception) {
                Log.e("SearchFilesActivity", "onClick: " + e.message)
            }
        }
    }


    override fun compressSelection(updatedFile: File) {
    }

    override fun onCompress(
        file: File,
        replacedFile: File
    ) {
    }

    override fun onDeleteStarted() {
        showLoadingDialog(this, getString(R.string.deleting))
    }

    /**
     * Checks run in order: a pending skip, then an open "more" panel, and only then real back
     * navigation.
     */
    val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (skipNextBack) {
                skipNextBack = false
            } else if (isSelectMode) {
                isSelectMode = false
                binding.moreOptions.menuLayout.visibility = View.GONE
            } else {
                handleBackNavigation()
            }
        }
    }
    var isHide = false
    /**
     * Registered in onCreate and unregistered in onDestroy, so operation results only reach a live
     * screen.
     */
    val operationReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent?
        ) {
            intent?.let { data ->

                val message = data.getStringExtra("message") ?: ""
                // The filter only admits the four actions below, so a delivered intent always has
                // a non-null action.
                when (data.action!!) {
                    BroadcastAction.SUCCESS.value -> {
                        onOperationResult(message, true)
                    }

                    BroadcastAction.FAILED.value -> {
                        onOperationResult(message, false)
                    }

                    // Accepted by the filter but ignored here.
                    BroadcastAction.SHOW_DIALOG.value -> {
                    }

                    // A cancel is reported like a success and then the list is reloaded from disk
                    // so it matches whatever the operation changed.
                    BroadcastAction.CANCEL.value -> {
                        onOperationResult(message, true)
                        fetchData()
                    }
                }
            }
        }
    }
    var fromActivityFromObserver = ActivitySource.MainActivity
    /**
     * The order matters: the binding is created before any view is used, intent extras are read
     * before fetchData, and the observers and receiver are attached last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchFilesScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Request focus for the search input field
        binding.searchToolBar.searchET.requestFocus()
        // Retrieve and assign initial path from intent
        path = intent.getStringExtra("path").orEmpty()

        AppLogger.tag("SearchFilesActivity")
        AppLogger.debug("fetchData: ")

        // Additional intent extras
        isSDCard = intent.getBooleanExtra("is_sd_card", false)
        isLiveDataTransferEnabled =
            intent.getBooleanExtra("is_livedata_transfer_enabled", false)

        // Extract folder type and activity source from intent
        folderType = listOf(
            FolderType.DOCUMENTS,
            FolderType.DOWNLOADS,
            FolderType.IMAGE,
            FolderType.VIDEO,
            FolderType.AUDIO,
            FolderType.LARGE_FILES,
            FolderType.ARCHIVES,
            FolderType.FAVORITES,
            FolderType.RECYCLE,
            FolderType.RECENT,
            FolderType.SEARCH_ALL,
            FolderType.SEARCH_STORAGE,
            FolderType.ALL_IMAGES,
            FolderType.ALL_VIDEOS,
            FolderType.ALL_AUDIOS,
            FolderType.APKS
        ).find {
            // Any folder_type value that matches no entry in the list falls back to DOCUMENTS.
            it.value == intent.getIntExtra(
                "folder_type",
                0
            )
        }
            ?: FolderType.DOCUMENTS

        // The same candidates are used for both source extras, and an unmatched value falls back
        // to MainActivity.
        val knownSources = listOf(
            ActivitySource.MainActivity,
            ActivitySource.MoreActivity,
            ActivitySource.MitaRa,
            ActivitySource.AppsActivity,
            ActivitySource.BaseMediaActivity,
            ActivitySource.FilesActivity
        )

        fromActivity = knownSources.find {
            it.value == intent.getIntExtra(
                "from_activity",
                0
            )
        }
            ?: ActivitySource.MainActivity

        // Separate from fromActivity: this value only picks the refresh callback in
        // handleBackNavigation.
        fromActivityFromObserver = knownSources.find {
            it.value == intent.getIntExtra(
                "from_activity_from_observer",
                0
            )
        }
            ?: ActivitySource.MainActivity
        // The view model from viewModels() survives configuration changes, so a screen recreated
        // with a query already typed keeps its current list instead of reloading.
        if (viewModel.searchText.isEmpty()) {
            fetchData()
        }

        // Initialize option buttons and set click listeners
        binding.optionsLayout.run {
            ToastUtils.setSafeClickListener(ShareListener(this@SearchFilesActivity), shareLl)
            ToastUtils.setSafeClickListener(CopyListener(this@SearchFilesActivity), copyLl)
            ToastUtils.setSafeClickListener(MoveListener(this@SearchFilesActivity), moveLl)
            ToastUtils.setSafeClickListener(DeleteListener(this@SearchFilesActivity), deleteLl)
            moreLayout.setOnClickListener(SearchFilesClickListener(this@SearchFilesActivity, 0))
        }

        // The back arrow and the select-all icon share the same listener class, told apart by the
        // second argument.
        binding.searchToolBar.backIv.setOnClickListener(
            SearchFilesSelectAllListener(
                this,
                0
            )
        )
        binding.searchToolBar.clearIv.setOnClickListener(SearchFilesClearListener(this, 0))

        binding.moreOptions.renameOption.setOnClickListener(ViewClickListener(this, 12))
        binding.moreOptions.propertiesOption.setOnClickListener(ClickHandler(this, 13))
        binding.moreOptions.favoriteOption.setOnClickListener(SearchFilesClickListener(this, 1))
        binding.searchToolBar.selectAllIv.setOnClickListener(SearchFilesSelectAllListener(this, 1))
        binding.moreOptions.menuLayout.setOnClickListener(SearchFilesClearListener(this, 1))

        viewModel.loading.observe(this, FunctionObserverWrapper(1, LoadingObserver(this)))
        viewModel.sortedList.observe(
            this, FunctionObserverWrapper(
                1,
                FilesObserver(this)
            )
        )

        // Typing is handled by SearchTextWatcher, which is given this activity.
        binding.searchToolBar.searchET.addTextChangedListener(SearchTextWatcher(this))

        // Register broadcast receiver for operation results
        IntentFilter().apply {
            addAction(BroadcastAction.SUCCESS.value)
            addAction(BroadcastAction.FAILED.value)
            addAction(BroadcastAction.SHOW_DIALOG.value)
            addAction(BroadcastAction.CANCEL.value)
        }.also { filter ->
            // Not exported on every release: only the app's own file operations report here.
            ContextCompat.registerReceiver(this, operationReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun handleBackNavigation() {
        // While selecting, back only leaves selection mode; otherwise the source screen's refresh
        // callback is invoked with true and the activity finishes.
        if (AppState.isSelectionMode) {
            exitSelectionMode()
        } else {
            when (fromActivityFromObserver) {
                ActivitySource.MainActivity -> AppState.mainRefreshCallback?.invoke(true)
                ActivitySource.AppsActivity -> AppState.appsRefreshCallback?.invoke(true)
                ActivitySource.BaseMediaActivity -> {
                    // The result is set only for live-data transfers, before finish() so the
                    // caller receives it.
                    if (isLiveDataTransferEnabled) setResult(
                        RESULT_OK
                    )
                    AppState.mediaRefreshCallback?.invoke(true)
                }

                ActivitySource.FilesActivity -> AppState.filesRefreshCallback?.invoke(true)
                else -> {}
            }
            // After the result is set, so the caller receives it.
            finish()
        }
    }

    /**
     * Results are not returned here; they arrive through the sortedList and loading observers
     * registered in onCreate.
     */
    fun fetchData() {
        viewModel.loadFiles(
            this,
            path,
            folderType.value,
            isSdCard = isSDCard,
            fromActivity = fromActivity
        )
        AppLogger.tag("SearchFilesActivity")
        AppLogger.debug("fromActivity fetchData: %s", fromActivity.value)
    }

    /**
     * Requires sortedList to be set, because of the !!. The match is a case-insensitive substring
     * check using Locale.ROOT, so "Rep" matches both "report.pdf" and "Q1 REPORT".
     */
    fun setListView() {
        var list: ArrayList<FileData> = viewModel.sortedList.value!!
        if (viewModel.searchText.isNotEmpty()) {
            // The cast works because the Kotlin standard library's filter builds an ArrayList.
            list = viewModel.sortedList.value?.filter {
                it.name.lowercase(Locale.ROOT)
                    .contains(viewModel.searchText.lowercase(Locale.ROOT))
            } as ArrayList<FileData>
        }
        tmpFilteredList = list
        // The empty view appears only after loading has finished; loading must already hold a
        // value, or the !! throws.
        binding.noFileBinding.root.visibility =
            if (list.isEmpty() && !viewModel.loading.value!!) View.VISIBLE else View.GONE
        val currentAdapter = adapter
        if (currentAdapter == null) {
            adapter = FileListAdapter(this, list).also {
                it.listener = this
                it.setFileActionListener(renameListener)
            }
            binding.recyclerView.layoutManager = LinearLayoutManager(this)
            binding.recyclerView.adapter = adapter
        } else {
            currentAdapter.updateFiles(list)
        }
        updateSelectAllIcon()
        // Icons are filled in asynchronously. If an item is no longer in this list, indexOf
        // returns -1, and the resulting exception is caught and logged.
        if (list.containsApkFile()) {
            loadApkIcons(list.toMutableList()) { icon, model: FileData ->
                try {
                    val index = list.indexOf(model)
                    list[index].appIcon = icon
                    adapter?.notifyItemChanged(index)
                } catch (e: Exception) {
                    AppLogger.tag("SearchFilesActivity")
                    AppLogger.error(e, "setGridView: ")
                }
            }
        }
        val showHiddenFiles = isShowHidden(this)
        // Stops the job for the previous list at its next isActive check before a new one starts.
        countJob?.cancel()
        // Count the children of each folder in the background
        countJob = CoroutineScope(Dispatchers.IO).launch {
            if (!list.containsDirectory()) return@launch
            for (i in 0 until list.size) {
                try {
                    if (!isActive) return@launch
                    if (isDirectoryPath(list[i].path)) {
                        if (showHiddenFiles) {
                            // A null listFiles result, for an unreadable or vanished folder, is
                            // counted as 0.
                            list[i].itemsCount = list[i].file?.listFiles()?.size ?: 0
                        } else {
                            list[i].itemsCount =
                                list[i].file?.listFiles()?.filter { !it.path.isHiddenPath() }?.size ?: 0
                        }
                        // Row updates must run on the main thread; isActive is checked again so a
                        // cancelled job does not touch rows of a newer list.
                        withContext(Dispatchers.Main) {
                            if (isActive) {
                                adapter?.notifyItemChanged(i)
                            }
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.tag("SearchFilesActivity")
                    AppLogger.error(e, "setListView: ")
                }
            }
        }
    }

    override fun onDestinationChosen(
        targetPath: String,
        operationType: OperationType
    ) {
        // An archive opened from the list is extracted into the chosen folder.
        if (operationType == OperationType.Extract) {
            // The second value from extractTarget is passed as extractFile's isDelete argument; no
            // selection or clipboard work happens for extraction.
            AppState.selectedArchive?.let { val (folder, here) = extractTarget(it, targetPath); extractFile(it, folder.path, here) }
            return
        }
        // Selected items are copied into AppState.clipboardFiles before exitSelectionMode clears
        // selectedItems.
        AppState.isSelectionMode = false
        // The clipboard is added to, not replaced.
        AppState.clipboardFiles.addAll(selectedItems)
        // The launcher is passed along so that returning from the operation screen reloads the
        // list.
        ToastUtils.startOperation(this, targetPath, operationType, storageLauncher)
        exitSelectionMode()
    }

    /**
     * Registered as a field initializer, which runs during construction and so before the activity
     * starts, as registerForActivityResult requires. Any result code triggers a reload.
     */
    val storageLauncher =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            fetchData()
        }

    @SuppressLint("InflateParams")
    fun showCopyMoveDialog() {
        // Decided by comparing the label text with the copyTo string.
        val operationType =
            if (operationLabel == getString(R.string.copyTo)) OperationType.Copy else OperationType.Move
        // No archive item is passed here, unlike the extract sheet opened from onItemClick.
        val dialog = SelectionBottomSheetDialog(this, this, operationType, null)
        dialog.attachShowListener()
        dialog.show()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun exitSelectionMode() {
        AppState.isSelectionMode = false
        selectedItems.clear()
        viewModel.sortedList.value!!.forEach { it.isSelected = false }
        setListView()
        isSelectMode = false
        binding.moreOptions.menuLayout.visibility = View.GONE
        binding.optionsLayout.root.visibility = View.GONE
        binding.searchToolBar.selectAllIv.visibility = View.GONE
        binding.searchToolBar.selectedCountTv.visibility = View.GONE
        binding.searchToolBar.searchET.visibility = View.VISIBLE
        binding.searchToolBar.clearIv.visibility = View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        // Bound to this lifecycle owner, so the callback is only active while the activity is
        // started.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
        // that error is logged here instead of crashing.
        try {
            this.unregisterReceiver(operationReceiver)
        } catch (e: Exception) {
            Log.e("SearchFilesActivity", "onPause: ", e)
        }
    }

    override fun onOperationResult(
        message: String?,
        isSuccess: Boolean
    ) {
        ToastUtils.showToast(this, message)
        hideLoading()
        // On success the selected items are removed from sortedList by equality, and the empty
        // view is forced on when nothing remains. Selection is left in both cases.
        if (isSuccess) {
            selectedItems.forEach { item ->
                viewModel.sortedList.value!!.remove(item)
            }
            setListView()
            if (viewModel.sortedList.value!!.isEmpty()) {
                binding.noFileBinding.root.visibility = View.VISIBLE
            }
            setResult(RESULT_OK)
            MainActivity.recentRefreshPending = true
        }
        exitSelectionMode()
    }

    override fun showMessage(message: String) {
        // The message text is not used; the list is reloaded one second later on the main thread.
        Handler(Looper.getMainLooper()).postDelayed({ fetchData() }, 1000L)
    }

    fun extractFile(
        item: FileData,
        extractPath: String,
        isDelete: Boolean
    ) {
        extractArchive(
            item,
            File(extractPath),
            isDelete,
            object : FileOperationCallback {
                override fun onStarted() {
                    showProgressDialog(
                        this@SearchFilesActivity,
                        getString(R.string.extract_files)
                    )
                }

                override fun onCancelled() {}

                override fun onCompleted(target: String) {
                    // The toast and hideLoading are skipped once the activity is finishing or
                    // destroyed, but the reload and the launch of StorageActivity still run.
                    if (!isFinishing && !isDestroyed) {
                        Toast.makeText(
                            applicationContext,
                            getString(R.string.file_extracted), Toast.LENGTH_SHORT
                        ).show()
                        hideLoading()
                    }
                    fetchData()
                    exitSelectionMode()

                    // Opens the extraction target in StorageActivity; coming back reloads this
                    // list through storageLauncher.
                    Intent(this@SearchFilesActivity, StorageActivity::class.java).run {
                        putExtra("folder_type", AppState.storageFolderType.value)
                        putExtra("path", target)
                        storageLauncher.launch(this)
                    }
                }

                override fun onError(throwable: Throwable) {
                    hideLoading()
                    ToastUtils.showToast(
                        this@SearchFilesActivity,
                        throwable?.message
                            ?: getString(R.string.some_thing_went_wrong)
                    )
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Clears the guard set in onItemClick so items can be opened again after returning to this
        // screen.
        AppState.isItemOpening = false
        bindPlayer(binding.layoutMusic)
    }

    override fun onPause() {
        super.onPause()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onItemClick(position: Int) {
        // position indexes the adapter's shown rows, not sortedList.
        val files = adapter?.files
        val data = files?.get(position)
        val isFileDeleted = data?.path?.let { !File(it).exists() } == true
        // A row whose file no longer exists is removed and reported instead of opened; paths for
        // which isScopedStoragePath is true skip this check.
        if (isFileDeleted && !isScopedStoragePath(data?.path ?: "")) {
            try {
                // position indexes the shown (possibly filtered) rows, so the item is removed by
                // value from the full list and from the shown one.
                viewModel.sortedList.value!!.remove(data)
                tmpFilteredList.remove(data)
                adapter?.notifyItemRemoved(position)
            } catch (e: Exception) {
                AppLogger.tag("SearchFilesActivity")
                AppLogger.error(e, "onItemClickListener: ")
            }
            ToastUtils.showToast(this, getString(R.string.file_does_not_exists))
            return
        }

        // While the "more" panel is open, a tap flips that item's mark and closes the panel, then
        // continues into the selection branch below.
        if (isSelectMode) {
            binding.moreOptions.menuLayout.visibility = View.GONE
            isSelectMode = false
            data!!.isSelected = !data.isSelected
            setListView()
        }

        // Example: with 2 items selected, tapping one leaves 1 and updates the count text; tapping
        // the last one empties the list and exits selection mode.
        if (AppState.isSelectionMode) {
            val currentItem = files!![position]
            if (selectedItems.contains(currentItem)) {
                selectedItems.remove(currentItem)
            } else {
                selectedItems.add(currentItem)
            }
            binding.searchToolBar.selectedCountTv.text =
                getString(R.string.selected_text, selectedItems.size)
            if (selectedItems.isEmpty()) {
                exitSelectionMode()
            }
            updateSelectAllIcon()
        } else if (!AppState.isItemOpening) {
            // Set before opening so repeated taps are ignored until onResume clears it.
            AppState.isItemOpening = true
            if (data?.isDirectory == true) {
                ToastUtils.openFolder(
                    this,
                    data.path,
                    folderType,
                    storageLauncher
                )
            } else {
                // The trailing lambda stores the item as AppState.selectedArchive and opens the
                // extract destination sheet; onDestinationChosen reads selectedArchive back for
                // Extract.
                openFile(
                    data!!,
                    viewModel.sortedList.value!!,
                    storageLauncher
                ) {
                    AppState.selectedArchive = data
                    val dialog = SelectionBottomSheetDialog(
                        this,
                        this,
                        OperationType.Extract,
                        data
                    )
                    dialog.attachShowListener()
                    dialog.setOnDismissListener(SelectionDismissListener(1))
                    dialog.show()
                }
            }
        }
    }

    override fun setSortOrder(sortingEnums: SortOrder) {
    }

    override fun onItemLongClick(position: Int) {
        // A long press only starts selection when nothing is selected yet; otherwise it just
        // refreshes the select-all icon.
        if (selectedItems.isEmpty()) {
            hideKeyboard(binding.root)
            selectedItems.add(adapter!!.files[position])
            binding.optionsLayout.root.visibility = View.VISIBLE

            binding.searchToolBar.selectAllIv.visibility = View.VISIBLE
            binding.searchToolBar.selectedCountTv.visibility = View.VISIBLE
            binding.searchToolBar.searchET.visibility = View.GONE
            binding.searchToolBar.clearIv.visibility = View.GONE
            binding.searchToolBar.selectedCountTv.text =
                getString(R.string.selected_text, selectedItems.size)
            // The row is redrawn after a 100 ms delay on the main looper.
            Handler(Looper.getMainLooper()).postDelayed({ adapter?.notifyItemChanged(position) }, 100)
        }
        updateSelectAllIcon()
    }

    fun updateSelectAllIcon() {
        // Compares counts only. Example: 5 shown rows and 5 selected gives the active icon. A null
        // adapter never equals the size, so the icon stays inactive.
        val allSelected = adapter?.files?.size == selectedItems.size
        if (allSelected) {
            binding.searchToolBar.selectAllIv.setImageResource(R.drawable.ic_select_all)
        } else {
            binding.searchToolBar.selectAllIv.setImageResource(R.drawable.ic_select_all_inactive)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

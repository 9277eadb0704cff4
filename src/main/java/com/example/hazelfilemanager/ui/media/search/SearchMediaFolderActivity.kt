/*
 * Lists the media folders (buckets) of one kind, image, audio or video, and lets the user filter,
 * select and run bulk file operations on them. onCreate reads the intent extras, builds the
 * binding and view model, wires listeners and LiveData observers, then loadFolders fills the view
 * model's sortedFolderList on a background coroutine. A long press starts a selection kept in
 * selectedBuckets; copy or move goes through onDestinationChosen, which expands the selected
 * buckets into files in AppState.clipboardFiles before starting the operation. Results come back
 * through the broadcast receiver or onOperationResult, which drops the handled buckets and leaves
 * selection mode. Process-wide AppState flags (selection mode, refresh pending, clipboard) link
 * this screen to the others.
 */
package com.example.hazelfilemanager.ui.media.search

import app.adapter.BucketListAdapter
import app.adapter.ClickHandler
import app.adapter.ViewClickListener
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
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.home.BaseActivity
import apps.ObserverWrapper
import app.broadcast.BroadcastAction
import app.viewmodel.FileSortViewModel
import app.callbacks.SelectionCallback
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.filemanager.model.Bucket
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.files.FilesActivity
import app.binding.SearchMediaFolderBinding
import app.dialogs.OperationType
import app.dialogs.SelectionBottomSheetDialog
import model.ActivitySource
import model.FolderType
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.listeners.ActionHandler
import app.listeners.FileActionListener
import app.listeners.StorageCallback
import app.search.CopyToClickListener
import app.search.MoveToClickListener
import mediasearch.OptionsMenuClickListener
import app.search.ProgressVisibilityObserver
import app.search.DeleteClickListener
import app.search.ResultListObserver
import app.search.SearchMediaViewModel
import app.search.SearchTextWatcher
import app.search.ShareClickListener
import mediasearch.ToolbarActionClickListener
import mediasearch.ToolbarClickListener
import mediasearch.loadFolderData
import app.files.query.SortOrder
import app.extensions.AppState
import app.extensions.attachShowListener
import app.extensions.extractArchive
import app.extensions.getFilesFromBuckets
import app.extensions.hasSdCardPermission
import app.extensions.hideKeyboard
import app.extensions.isHiddenAndNotShown
import app.extensions.isInternalStoragePath
import app.extensions.ToastUtils.setClickListener
import app.extensions.ToastUtils.showToast
import app.extensions.ToastUtils.startOperation
import java.io.File

class SearchMediaFolderActivity : BaseActivity(), ActionHandler, SelectionCallback, FileSortViewModel,
    StorageCallback {

    /**
     * Assigned first thing in onCreate, so every listener, observer and callback set up later can
     * dereference it.
     */
    lateinit var binding: SearchMediaFolderBinding
    lateinit var viewModel: SearchMediaViewModel
    /**
     * Stays null until the first refreshList call; refreshList uses that null to tell first-time
     * setup apart from a later data swap.
     */
    var adapter: BucketListAdapter? = null

    var isSearchVisible = false
    /**
     * The back-press callback and onItemClick both clear this together with hiding the
     * more-options panel.
     */
    var isSelectionEnabled = false
    var isFavorite: Boolean = false

    /**
     * When true, leaving through handleBackPress reports RESULT_OK to the caller.
     */
    var isLiveDataTransferEnabled: Boolean = false
    var isSdCard: Boolean = false
    /**
     * Successful operations remove the handled buckets from here, and it is cleared entirely once
     * the visible list becomes empty.
     */
    val allBuckets = ArrayList<Bucket>()
    /**
     * Holds the same Bucket objects that the visible list holds, so contains and remove work on
     * those entries; selection mode ends whenever this becomes empty.
     */
    val selectedBuckets = ArrayList<Bucket>()
    /**
     * showCopyMoveDialog chooses Copy only when this equals the copyTo string resource; any other
     * value, including empty, chooses Move.
     */
    var pendingOperationTitle = ""
    /**
     * Shared by folder browsing in onItemClick and by operations started from onDestinationChosen;
     * any RESULT_OK return reloads the whole folder list.
     */
    val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                loadFolders()
            }
        }
    var folderType = FolderType.AUDIO
    /**
     * Decides whether handleBackPress notifies AppState.onActivityClosed; onCreate keeps this
     * default when the extra matches no known source.
     */
    var fromActivityObserver = ActivitySource.MainActivity
    /**
     * Passed to loadFolderData; it starts from the observer default, and onCreate falls back to
     * that when the extra is unrecognised.
     */
    var fromActivity = fromActivityObserver

    override fun compressSelection(file: File) {}

    /**
     * Registered in onStart. Each press closes only one layer, checked in order: search first,
     * then the selection options panel, and only then handleBackPress, which may finish the
     * activity.
     */
    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (isSearchVisible) {
                isSearchVisible = false
            } else if (isSelectionEnabled) {
                isSelectionEnabled = false
                binding.moreOptions.optionsPanel.visibility = View.GONE
            } else {
                handleBackPress()
            }
        }
    }
    /**
     * Receives progress reports from file operations on the actions registered in onCreate.
     */
    val messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            if (intent != null) {
                Log.i("SearchMediaFolder", "onReceive: ")
                val message = intent.getStringExtra("message")
                // The filter matches only intents carrying one of the four registered actions, so
                // a delivered intent always has one.
                val action = intent.action!!
                when {
                    // A missing message becomes an empty string; success removes the selected
                    // buckets from the list.
                    action == BroadcastAction.SUCCESS.value -> onOperationResult(message ?: "", true)
                    action == BroadcastAction.FAILED.value -> onOperationResult(message ?: "", false)
                    action == BroadcastAction.SHOW_DIALOG.value -> {
                    }

                    // A cancel is treated like a success for the current selection and then
                    // reloads every folder, because an interrupted operation can leave partial
                    // changes.
                    action == BroadcastAction.CANCEL.value -> {
                        onOperationResult(message ?: "", true)
                        loadFolders()
                    }
                }
            }
        }

    }

    /**
     * Shows a progress dialog, expands the selected buckets into individual files on the IO
     * dispatcher, replaces the clipboard with them, then back on the main thread starts the chosen
     * operation through activityResultLauncher so its result reloads folders. exitSelectionMode
     * clears selectedBuckets, so it has to run after getFilesFromBuckets has read the selection.
     */
    override fun onDestinationChosen(title: String, operationType: OperationType) {
        showProgressDialog(this, getString(R.string.loading))

        lifecycleScope.launch(Dispatchers.IO) {

            AppState.isSelectionMode = false
            val list = this@SearchMediaFolderActivity.getFilesFromBuckets(
                selectedBuckets,
                folderType
            )
            // Cleared before adding so the clipboard holds only this selection and nothing from an
            // earlier operation.
            AppState.clipboardFiles.clear()
            AppState.clipboardFiles.addAll(list)
            withContext(Dispatchers.Main) {
                Log.i("SearchMediaFolder", "selectionRootStorage: $list")

                hideLoading()
                startOperation(this@SearchMediaFolderActivity, title, operationType, activityResultLauncher)
                exitSelectionMode()
            }
        }
    }

    val renameListener = object : FileActionListener {

        override fun onRenameRequested(file: File, position: Int) {
            // Below Android 11, renaming a path that isInternalStoragePath accepts without SD
            // permission first asks for permission and stores a StoragePermissionCallback carrying
            // the file and position in AppState; the early return keeps the rename dialog from
            // opening until that permission flow runs.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (isInternalStoragePath(file.path) && !hasSdCardPermission(this@SearchMediaFolderActivity)) {
                    BaseActivity.requestSdPermission(this@SearchMediaFolderActivity)
                    AppState.sdPermissionCallback = StoragePermissionCallback(
                        this@SearchMediaFolderActivity,
                        file,
                        position,
                        this
                    )
                    return
                }
                BaseActivity.showRenameDialog(this@SearchMediaFolderActivity, file, position, this)
            } else {
                BaseActivity.showRenameDialog(this@SearchMediaFolderActivity, file, position, this)

            }
        }


        // Position must still index the renamed item in sortedFolderList. If the new name is
        // hidden and hidden files are not shown, the row is removed, and the empty view appears
        // when nothing remains; otherwise name and path are updated in place and only that row is
        // redrawn.
        override fun onRenamed(newFile: File, position: Int) {
            this@SearchMediaFolderActivity.exitSelectionMode()

            when {
                isHiddenAndNotShown(this@SearchMediaFolderActivity, newFile.name) -> {
                    viewModel.sortedFolderList.value?.removeAt(position)
                    adapter?.notifyItemRemoved(position)
                    if (viewModel.sortedFolderList.value!!.isEmpty()) {
                        binding.noFileBinding.root.visibility = View.VISIBLE
                    }
                }

                else -> {
                    viewModel.sortedFolderList.value!![position].folderName = newFile.name
                    viewModel.sortedFolderList.value!![position].path = newFile.absolutePath
                    adapter?.notifyItemChanged(position)
                }
            }
            this@SearchMediaFolderActivity.hideLoading()
            this@SearchMediaFolderActivity.setResult(RESULT_OK)
            showToast(this@SearchMediaFolderActivity, getString(R.string.renameSuccessfully))
            // Tells MainActivity its recent-files data is out of date after the rename.
            MainActivity.recentRefreshPending = true
        }

        // The progress shown here is dismissed by hideLoading in onRenamed.
        override fun onStart() {
            this@SearchMediaFolderActivity.showProgressDialog(
                this@SearchMediaFolderActivity,
                getString(R.string.renaming)
            )

        }

    }

    @SuppressLint("InflateParams")
    fun showCopyMoveDialog() {

        val currentTabType = if (pendingOperationTitle == this.getString(R.string.copyTo)) {
            OperationType.Copy
        } else {
            OperationType.Move
        }
        val dialog = SelectionBottomSheetDialog(this, this, currentTabType, null)
        dialog.attachShowListener()
        dialog.show()
    }

    /**
     * Only the first long press, when nothing is selected yet, adds the item and switches the
     * toolbar to selection mode; later long presses only refresh the select-all icon. Example:
     * with 5 folders, the first long press shows a count of 1 and an inactive select-all icon,
     * because 5 differs from 1.
     */
    override fun onItemLongClick(position: Int) {
        if (selectedBuckets.isEmpty()) {
            hideKeyboard(binding.searchToolBar.searchET)
            selectedBuckets.add(viewModel.sortedFolderList.value!![position])
            binding.optionsLayout.rootLayout.visibility = View.VISIBLE
            binding.searchToolBar.selectAllIcon.visibility = View.VISIBLE
            binding.searchToolBar.selectedCountText.visibility = View.VISIBLE
            binding.searchToolBar.searchET.visibility = View.GONE
            binding.searchToolBar.searchButton.visibility = View.GONE
            binding.searchToolBar.selectedCountText.text =
                getString(R.string.selected_text, selectedBuckets.size)
        }
        updateSelectAllIcon()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun handleBackPress() {
        if (AppState.isSelectionMode) {
            exitSelectionMode()
        } else {
            if (isLiveDataTransferEnabled) setResult(RESULT_OK)
            finish()
            if (fromActivityObserver == ActivitySource.MainActivity) {
                AppState.onActivityClosed?.invoke(true)
            }
        }
    }

    fun loadFolders() {
        // The list is swapped for an empty one before the background load, so observers see a
        // cleared list and a loading state until loadFolderData publishes results.
        viewModel.loading.value = true
        viewModel.sortedFolderList.value = ArrayList()
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            loadFolderData(folderType, viewModel, this@SearchMediaFolderActivity, isSdCard, fromActivity)

        }
    }

    /**
     * On the first call it creates the adapter over the current list instance and attaches it with
     * a vertical layout manager. Later calls point the adapter at the current list, since
     * loadFolders replaces the list object, and redraw everything. sortedFolderList must already
     * hold a list when onCreate calls this.
     */
    fun refreshList() {
        if (adapter == null) {
            adapter = BucketListAdapter(this, viewModel.sortedFolderList.value!!).apply {
                listener = this@SearchMediaFolderActivity
            }
            binding.recyclerView.layoutManager =
                LinearLayoutManager(this@SearchMediaFolderActivity)
            binding.recyclerView.adapter = adapter
        } else {
            adapter?.items = viewModel.sortedFolderList.value!!
            adapter?.notifyDataSetChanged()
        }
        updateSelectAllIcon()
    }

    /**
     * The icon is active only when the list size equals the selection count. Example: 3 folders
     * with 3 selected shows the active icon; an empty list with nothing selected (0 equals 0)
     * shows it as well.
     */
    fun updateSelectAllIcon() {
        if (viewModel.sortedFolderList.value!!.size == selectedBuckets.size) {
            binding.searchToolBar.selectAllIcon.setImageResource(R.drawable.ic_select_all)
        } else {
            binding.searchToolBar.selectAllIcon.setImageResource(R.drawable.ic_select_all_inactive)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun exitSelectionMode() {
        AppState.isSelectionMode = false
        selectedBuckets.clear()
        viewModel.sortedFolderList.value!!.forEach {
            it.isSelected = false
        }
        refreshList()
        isSelectionEnabled = false
        binding.moreOptions.optionsPanel.visibility = View.GONE
        binding.optionsLayout.rootLayout.visibility = View.GONE
        binding.searchToolBar.selectAllIcon.visibility = View.GONE
        binding.searchToolBar.selectedCountText.visibility = View.GONE
        binding.searchToolBar.searchET.visibility = View.VISIBLE
        binding.searchToolBar.searchButton.visibility = View.VISIBLE
    }

    /**
     * The same listener classes serve several views and are told apart only by the integer passed
     * with them; for example ToolbarClickListener handles both the back button and the select-all
     * icon.
     */
    private fun assignListeners() {
        setClickListener(ShareClickListener(this), binding.optionsLayout.shareLl)
        setClickListener(CopyToClickListener(this), binding.optionsLayout.copyLl)
        setClickListener(MoveToClickListener(this), binding.optionsLayout.moveLl)
        setClickListener(DeleteClickListener(this), binding.optionsLayout.deleteLl)
        binding.optionsLayout.moreLayout.setOnClickListener(OptionsMenuClickListener(this, 0))
        binding.searchToolBar.backButton.setOnClickListener(ToolbarClickListener(this, 0))
        binding.searchToolBar.searchButton.setOnClickListener(ToolbarActionClickListener(this, 0))
        binding.moreOptions.renameRoot.setOnClickListener(ViewClickListener(this, 17))
        binding.moreOptions.propertiesRoot.setOnClickListener(ClickHandler(this, 18))
        binding.moreOptions.favoriteRoot.setOnClickListener(OptionsMenuClickListener(this, 1))
        binding.searchToolBar.selectAllIcon.setOnClickListener(ToolbarClickListener(this, 1))
        binding.moreOptions.optionsPanel.setOnClickListener(ToolbarActionClickListener(this, 1))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchMediaFolderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Built with its constructor, so a new instance, with freshly loaded folders, is created
        // whenever the activity is recreated.
        viewModel = SearchMediaViewModel()
        isSdCard = intent.getBooleanExtra("is_sd_card", false)
        isLiveDataTransferEnabled = intent.getBooleanExtra("is_livedata_transfer_enabled", false)
        val folderType = intent.getIntExtra("folder_type", 0)
        // Any value that matches neither IMAGE nor AUDIO, including the default used when the
        // extra is absent unless one of those has that value, becomes VIDEO.
        this.folderType = when (folderType) {
            FolderType.IMAGE.value -> FolderType.IMAGE
            FolderType.AUDIO.value -> FolderType.AUDIO
            else -> FolderType.VIDEO
        }
        val fromActivity = intent.getIntExtra("from_activity", 0)
        this.fromActivity = when (fromActivity) {
            ActivitySource.MainActivity.value -> ActivitySource.MainActivity
            ActivitySource.MoreActivity.value -> ActivitySource.MoreActivity
            ActivitySource.MitaRa.value -> ActivitySource.MitaRa
            ActivitySource.AppsActivity.value -> ActivitySource.AppsActivity
            ActivitySource.BaseMediaActivity.value -> ActivitySource.BaseMediaActivity
            else -> this.fromActivity
        }
        val fromObserver = intent.getIntExtra("from_activity_from_observer", 0)
        this.fromActivityObserver = when (fromObserver) {
            ActivitySource.MainActivity.value -> ActivitySource.MainActivity
            ActivitySource.MoreActivity.value -> ActivitySource.MoreActivity
            ActivitySource.MitaRa.value -> ActivitySource.MitaRa
            ActivitySource.AppsActivity.value -> ActivitySource.AppsActivity
            ActivitySource.BaseMediaActivity.value -> ActivitySource.BaseMediaActivity
            else -> this.fromActivityObserver
        }
        binding.searchToolBar.searchET.requestFocus()


        // The adapter is created here, before loadFolders runs, so published results have an
        // adapter to fill.
        refreshList()
        assignListeners()

        // Both observers are tied to this activity's lifecycle and stop receiving updates once it
        // is destroyed.
        viewModel.loading.observe(
            this,
            ObserverWrapper(4, ProgressVisibilityObserver(this))
        )
        viewModel.sortedFolderList.observe(
            this,
            ObserverWrapper(4, ResultListObserver(this))
        )
        binding.searchToolBar.searchET.addTextChangedListener(SearchTextWatcher(this))
        loadFolders()
        val intentFilter = IntentFilter()
        intentFilter.addAction(BroadcastAction.SUCCESS.value)
        intentFilter.addAction(BroadcastAction.FAILED.value)
        intentFilter.addAction(BroadcastAction.SHOW_DIALOG.value)
        intentFilter.addAction(BroadcastAction.CANCEL.value)
        // Not exported on every release: only the app's own file operations report here, never
        // other apps.
        ContextCompat.registerReceiver(this, messageReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws if the receiver is not registered; the exception is only
        // logged so teardown can continue.
        try {
            unregisterReceiver(this.messageReceiver)
        } catch (e: Exception) {
            Log.e("SearchMediaFolder", "moveClickListener: ", e)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        bindPlayer(binding.layoutMusic)
        // onItemClick sets this flag before opening a folder; on return the list is rebound once
        // and the flag cleared so later resumes skip the refresh.
        if (AppState.isRefreshNeeded) {
            refreshList()
        }
        AppState.isRefreshNeeded = false
    }

    override fun onStart() {
        super.onStart()
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    /**
     * On success the selected buckets leave both the visible list and allBuckets before selection
     * mode is exited, because exitSelectionMode empties selectedBuckets. Example: 4 folders with 2
     * deleted leaves 2 rows; deleting all 4 shows the empty view. Selection mode is exited on
     * failure as well.
     */
    override fun onOperationResult(message: String?, success: Boolean) {

        showToast(this, message)
        this.hideLoading()
        if (success) {
            setResult(RESULT_OK)

            for (bucket in selectedBuckets) {
                this.viewModel.sortedFolderList.value!!.remove(bucket)
                this.allBuckets.remove(bucket)
            }
            refreshList()
            if (viewModel.sortedFolderList.value!!.isEmpty()) {
                this.allBuckets.clear()
                binding.noFileBinding.root.visibility = View.VISIBLE
            }
        }
        exitSelectionMode()
    }

    fun onActionPending(title: String?) {
        // The title is ignored; the loading dialog is hidden one second later on the main thread.
        Handler(Looper.getMainLooper()).postDelayed({ hideLoading() }, 1000)
    }

    fun onFileMoved(file: File, newLocation: File?) {
    }

    override fun onDeleteStarted() {
        showLoadingDialog(this, getString(R.string.deleting))
    }

    override fun setSortOrder(sortingEnums: SortOrder) {

    }

    /**
     * The branches are checked in order: an open options panel is closed and the bucket's mark
     * toggled; otherwise, during selection mode, the tap toggles membership in selectedBuckets;
     * otherwise the folder is opened.
     */
    override fun onItemClick(position: Int) {
        val bucket = viewModel.sortedFolderList.value!![position]
        when {
            isSelectionEnabled -> {
                binding.moreOptions.optionsPanel.visibility = View.GONE
                isSelectionEnabled = false
                viewModel.sortedFolderList.value!![position].isSelected =
                    !viewModel.sortedFolderList.value!![position].isSelected
                refreshList()
            }

            AppState.isSelectionMode -> {
                if (selectedBuckets.contains(viewModel.sortedFolderList.value!![position])) {
                    selectedBuckets.remove(viewModel.sortedFolderList.value!![position])
                } else {
                    selectedBuckets.add(viewModel.sortedFolderList.value!![position])
                }
                binding.searchToolBar.selectedCountText.text =
                    getString(R.string.selected_text, selectedBuckets.size)
                // Deselecting the last bucket leaves selection mode entirely rather than showing a
                // count of 0.
                if (selectedBuckets.isEmpty()) {
                    exitSelectionMode()
                }
                updateSelectAllIcon()
            }

            // The flag doubles as a guard: after one tap opens a folder, later taps do nothing
            // until onResume clears it.
            !AppState.isRefreshNeeded -> {
                AppState.isRefreshNeeded = true
                val fileIntent = Intent(this, FilesActivity::class.java)
                // AUDIO and any other type are passed as AUDIO through the else branch.
                when (folderType) {
                    FolderType.IMAGE -> {
                        fileIntent.putExtra("folder_type", FolderType.IMAGE.value)
                    }

                    FolderType.VIDEO -> {
                        fileIntent.putExtra("folder_type", FolderType.VIDEO.value)
                    }

                    else -> {
                        fileIntent.putExtra("folder_type", FolderType.AUDIO.value)
                    }
                }
                // The bucket's path must be non-null here, or the !! throws before FilesActivity
                // is launched.
                fileIntent.putExtra("path", bucket.path!!)
                fileIntent.putExtra("folder_name", bucket.folderName)
                fileIntent.putExtra("change_directory", false)
                activityResultLauncher.launch(fileIntent)
            }
        }
    }

    fun onExtractRequested(file: FileData?, destinationPath: String?, deleteAfter: Boolean) {
        // Both file and destinationPath must be non-null for the archive to be extracted; no
        // completion callback is passed.
        extractArchive(file!!, File(destinationPath), deleteAfter, null)
    }

}

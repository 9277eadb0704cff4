/*
 * Lists the folders that hold the media type in AppState.folderType and runs a selection of
 * several folders over them. The view model's result LiveData feeds both adapters through
 * showBuckets, which carries the selection across reloads by path and, in list mode, starts
 * fetching folder sizes. The host calls setup before the page is shown, and onAttach falls back to
 * the attaching activity when it has not. Selection state lives in selectedBuckets, in each
 * Bucket's isSelected flag and in AppState.isSelectionMode. Share, copy and move expand the chosen
 * folders into their media files first; delete runs DeleteBucketsCoroutine.
 */
package com.example.hazelfilemanager.ui.media.folder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.BucketListAdapter
import app.adapter.ClickHandler
import app.adapter.ViewClickListener
import app.binding.FolderFragmentBinding
import app.dialogs.OperationType
import app.dialogs.SelectionBottomSheetDialog
import app.extensions.AppState
import app.extensions.ToastUtils
import app.extensions.attachShowListener
import app.extensions.getFilesFromMediaFolders
import app.extensions.getSortType
import app.extensions.gridViewPreference
import app.extensions.hasSdCardPermission
import app.extensions.isAndroidROrLater
import app.extensions.isFileServiceRunning
import app.extensions.isInternalStoragePath
import app.extensions.isShowHidden
import app.files.query.SortOrder
import app.folder.coroutines.DeleteBucketsCoroutine
import app.folder.coroutines.FetchBucketSizesCoroutine
import app.folder.coroutines.ScrollToPositionRunnable
import app.home.BaseActivity
import app.home.SwitchClickListener
import app.home.ClickHandler as HomeClickHandler
import app.listeners.ActionHandler
import app.listeners.FileActionListener
import app.viewmodel.FileSortViewModel
import app.listeners.StorageCallback
import com.example.hazelfilemanager.filemanager.model.Bucket
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.ActivitySource
import model.FolderType
import java.io.File

/**
 * The "Folders" tab of the media screen: the folders that hold the screen's media type. A tap
 * opens the folder's files over the tabs (FilesActivityAsFragment); a long press starts a
 * selection that the selection bar shares, copies, moves or deletes, and whose options panel
 * offers favorite, rename and properties.
 */
class FolderFragment : Fragment(), StorageCallback, FileSortViewModel, ActionHandler {

    /**
     * Assigned in onCreateView. clearSelection checks view before using it.
     */
    lateinit var binding: FolderFragmentBinding
    val viewModel: FolderViewModel by viewModels()

    /**
     * Set by setup or else by onAttach; every other member relies on it.
     */
    lateinit var mediaActivity: BaseMediaActivity
    private var isSdCard = false
    /**
     * Passed on to fetchData; MainActivity unless setup says otherwise.
     */
    private var fromActivity = ActivitySource.MainActivity
    /**
     * The application context, set in onAttach. refresh returns early until it is set.
     */
    private lateinit var appContext: Context

    /** The options panel of the selection is open. */
    var isSelectionMode = false

    /** The options panel is open: [isSelectionMode] under the name the more-button handlers use. */
    var isMoreVisible: Boolean
        get() = isSelectionMode
        set(value) {
            isSelectionMode = value
        }
    /** Whether the first selected folder is a favorite, as the options panel shows it. */
    var isFavorite = false
    var isGridView = false
    /** Copy to or Move to: which operation the destination sheet is for. */
    var operationTitle = ""
    /**
     * showBuckets relinks this to the new Bucket objects after each reload.
     */
    val selectedBuckets = ArrayList<Bucket>()

    /** List rows; they show each folder's size, which FetchBucketSizesCoroutine fills in. */
    lateinit var adapter: BucketListAdapter
    /**
     * Both adapters always get the same list object, so they show the same folders in either
     * layout.
     */
    lateinit var gridAdapter: BucketListAdapter

    /**
     * Read from AppState on each use, so it follows the screen's current type.
     */
    private val folderType: FolderType get() = AppState.folderType

    /**
     * Registered as a property initializer, so it exists before the fragment starts, as the result
     * API requires. Any result reloads the folders without the indicator.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        refresh(false)
    }

    /** The rename flow of the options panel's rename button. */
    val renameListener = object : FileActionListener {
        override fun onRenameRequested(file: File, position: Int) {
            // Below Android 11 a folder on the storage root needs the SD permission first; the
            // grant resumes the rename.
            if (!isAndroidROrLater() && isInternalStoragePath(file.path) && !hasSdCardPermission(mediaActivity)) {
                AppState.sdPermissionCallback = { granted ->
                    if (granted) BaseActivity.showRenameDialog(mediaActivity, file, position, this)
                }
                BaseActivity.requestSdPermission(mediaActivity)
            } else {
                BaseActivity.showRenameDialog(mediaActivity, file, position, this)
            }
        }

        override fun onStart() {
            mediaActivity.showProgressDialog(mediaActivity, getString(R.string.renaming))
        }

        override fun onRenamed(newFile: File, position: Int) {
            mediaActivity.hideLoading()
            // The renamed folder is updated in place by position, without a reload. A position out
            // of range leaves the list as it is.
            viewModel.result.value?.getOrNull(position)?.let {
                it.folderName = newFile.name
                it.path = newFile.absolutePath
            }
            clearSelection()
            // Posted so that the scroll runs after the redraw that clearSelection asked for.
            binding.recyclerView.post(ScrollToPositionRunnable(this@FolderFragment, position))
            ToastUtils.showToast(appContext, getString(R.string.renameSuccessfully))
        }
    }

    /** Called by the host before the page is shown. */
    fun setup(activity: BaseMediaActivity, isSdCard: Boolean, fromActivity: ActivitySource) {
        mediaActivity = activity
        this.isSdCard = isSdCard
        this.fromActivity = fromActivity
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context.applicationContext
        // Falls back to the attaching activity when setup has not run. That activity must then be
        // a BaseMediaActivity, or the cast throws.
        if (!::mediaActivity.isInitialized) mediaActivity = context as BaseMediaActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FolderFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model's list outlives the view, so a new view shows the known folders before
        // refresh finishes.
        val list = viewModel.result.value ?: ArrayList()
        adapter = BucketListAdapter(mediaActivity, list).also { it.listener = this }
        gridAdapter = BucketListAdapter(mediaActivity, list).also {
            it.listener = this
            it.isGridView = true
        }
        isGridView = gridViewPreference(folderType, appContext)
        if (isGridView) showGridLayout() else showListLayout()

        // Share, copy, move and delete are handled here. The panel rows below go through shared
        // click handlers.
        ToastUtils.setClickListener({ shareSelection() }, binding.selectionBar.shareButton)
        ToastUtils.setClickListener({ pickDestination(R.string.copyTo) }, binding.selectionBar.copyButton)
        ToastUtils.setClickListener({ pickDestination(R.string.moveTo) }, binding.selectionBar.moveButton)
        ToastUtils.setClickListener({ deleteSelection() }, binding.selectionBar.deleteButton)
        binding.selectionBar.moreButton.setOnClickListener(HomeClickHandler(this, 13))
        binding.backButton.favoriteRoot.setOnClickListener(ClickHandler(this, 17))
        binding.backButton.renameRoot.setOnClickListener(SwitchClickListener(this, 17))
        binding.backButton.propertiesRoot.setOnClickListener(ViewClickListener(this, 16))
        // The panel's open row is hidden for folders.
        binding.backButton.openRoot.visibility = View.GONE

        viewModel.isLoading.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.result.observe(viewLifecycleOwner) { showBuckets(it) }
        refresh(true)
    }

    /** Reloads the folders; [showLoading] shows the loading indicator meanwhile. Any thread. */
    fun refresh(showLoading: Boolean) {
        // Does nothing before onAttach or once the fragment is no longer added, so a late call
        // from background work is ignored.
        val context = if (::appContext.isInitialized && isAdded) appContext else return
        // postValue, so this can be called from any thread.
        if (showLoading) viewModel.isLoading.postValue(true)
        viewModel.fetchData(folderType, context, isShowHidden(context), fromActivity, context.getSortType())
    }

    private fun showBuckets(list: ArrayList<Bucket>) {
        // A new list keeps the folders that were selected before.
        val selectedPaths = selectedBuckets.map { it.path }
        selectedBuckets.clear()
        // Example: with /a and /b selected, a reload that returns /a and /c leaves only /a
        // selected, now as the new /a object.
        list.forEach {
            it.isSelected = it.path in selectedPaths
            if (it.isSelected) selectedBuckets.add(it)
        }
        adapter.items = list
        gridAdapter.items = list
        // Notifies whichever adapter is showing; both already hold the new list.
        binding.recyclerView.adapter?.notifyDataSetChanged()
        // The empty view appears only once loading is known to be finished. While isLoading is
        // true or unset, an empty list shows nothing.
        binding.noFileLayout.root.visibility =
            if (list.isEmpty() && viewModel.isLoading.value == false) View.VISIBLE else View.GONE
        if (!isGridView) {
            // Sizes are fetched only in list mode, on IO and in the view's lifecycle scope, so the
            // work is cancelled with the view.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                with(FetchBucketSizesCoroutine(this@FolderFragment, list)) { execute() }
            }
        }
    }

    /** Bytes taken by the files directly inside the folder [path]. */
    fun getFolderSize(path: String): Long =
        File(path).listFiles()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L

    fun showGridLayout() {
        binding.recyclerView.layoutManager = GridLayoutManager(binding.root.context, 3)
        binding.recyclerView.adapter = gridAdapter
    }

    fun showListLayout() {
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        binding.recyclerView.adapter = adapter
    }

    /** Back while a folder is open over the tabs: that folder closes. */
    fun navigateUp() {
        // Does nothing when no folder is open, since filesFragment is then null.
        mediaActivity.filesFragment?.close()
    }

    override fun onItemClick(position: Int) {
        val bucket = viewModel.result.value?.getOrNull(position) ?: return
        if (AppState.isSelectionMode) {
            // Mirrors the bucket's isSelected flag into selectedBuckets, so the flag must already
            // hold the new state when this runs.
            if (bucket.isSelected) selectedBuckets.add(bucket) else selectedBuckets.remove(bucket)
            if (isSelectionMode) {
                isSelectionMode = false
                binding.backButton.rootView.visibility = View.GONE
            }
            // Deselecting the last folder ends selection mode. Otherwise the host's toolbar shows
            // the new count.
            if (selectedBuckets.isEmpty()) clearSelection() else mediaActivity.updateSelectedCount(selectedBuckets.size)
        } else {
            openFolder(bucket)
        }
    }

    override fun onItemLongClick(position: Int) {
        val bucket = viewModel.result.value?.getOrNull(position) ?: return
        // A long press starts over with only this folder and drops any earlier selection.
        selectedBuckets.clear()
        selectedBuckets.add(bucket)
        showSelection()
    }

    /** Shows the files of [bucket] over the tabs; back closes them again. */
    private fun openFolder(bucket: Bucket) {
        // A bucket without a path cannot be opened, and the tap is ignored.
        val path = bucket.path ?: return
        val fragment = FilesActivityAsFragment.newInstance(folderType, path, bucket.folderName, isSdCard)
        // Replaces what the container holds, with no back-stack entry. Back is handled by the
        // files fragment's own callback and its close.
        mediaActivity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()
        // Kept on the host so that navigateUp and close can reach the open folder.
        mediaActivity.filesFragment = fragment
        AppState.isInsideFolder = true
    }

    private fun showSelection() {
        binding.selectionBar.root.visibility = View.VISIBLE
        mediaActivity.showSelectionToolbar()
        mediaActivity.updateSelectedCount(selectedBuckets.size)
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    /** Ends the selection: marks, bar, panel and the host's toolbar. */
    fun clearSelection() {
        selectedBuckets.clear()
        viewModel.result.value?.forEach { it.isSelected = false }
        AppState.isSelectionMode = false
        isSelectionMode = false
        if (view == null) return
        binding.backButton.rootView.visibility = View.GONE
        binding.selectionBar.root.visibility = View.GONE
        mediaActivity.hideSelectionToolbar()
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    /** Selects every folder, or ends the selection when all are selected. */
    fun toggleSelectAll() {
        val all = viewModel.result.value ?: return
        // E.g. with 5 folders all selected, the tap clears; with 3 of 5 selected, it selects all
        // 5. An empty list never counts as all selected.
        if (all.isNotEmpty() && selectedBuckets.size == all.size) {
            clearSelection()
            return
        }
        all.forEach { it.isSelected = true }
        selectedBuckets.clear()
        selectedBuckets.addAll(all)
        // Sets the app-wide flag, so later taps toggle folders instead of opening them.
        AppState.isSelectionMode = true
        showSelection()
    }

    private fun closePanel() {
        isSelectionMode = false
        binding.backButton.rootView.visibility = View.GONE
    }

    private fun shareSelection() {
        closePanel()
        // A copy, so the background work keeps the folders chosen now even after clearSelection
        // empties selectedBuckets.
        val buckets = ArrayList(selectedBuckets)
        val activity = mediaActivity
        activity.showProgressDialog(activity, getString(R.string.loading))
        lifecycleScope.launch(Dispatchers.IO) {
            val files = activity.getFilesFromMediaFolders(buckets, folderType)
            withContext(Dispatchers.Main) {
                activity.hideLoading()
                // One file goes out as a single share and several as a multi-file share; an empty
                // result also takes the multi-file path.
                if (files.size == 1) ToastUtils.shareFile(activity, files[0].file) else ToastUtils.shareFiles(activity, files)
                clearSelection()
            }
        }
    }

    private fun pickDestination(titleId: Int) {
        closePanel()
        // Copy and move wait while an earlier file operation is still running; the selection stays
        // as it is.
        if (appContext.isFileServiceRunning()) {
            ToastUtils.showToast(appContext, getString(R.string.please_wait_for_previous_operation))
            return
        }
        operationTitle = getString(titleId)
        // The string resource id, not the title text, decides the operation type.
        val type = if (titleId == R.string.copyTo) OperationType.Copy else OperationType.Move
        val dialog = SelectionBottomSheetDialog(requireContext(), this, type, null)
        dialog.attachShowListener()
        dialog.show()
    }

    private fun deleteSelection() {
        closePanel()
        if (appContext.isFileServiceRunning()) {
            ToastUtils.showToast(appContext, getString(R.string.please_wait_for_previous_operation))
            return
        }
        val activity = mediaActivity
        lifecycleScope.launch(Dispatchers.IO) {
            // Runs on IO in the fragment's lifecycle scope, so it is cancelled when the fragment
            // is destroyed.
            DeleteBucketsCoroutine(activity, this@FolderFragment).execute()
        }
    }

    /** A destination was chosen: the files of the selected folders go to the folder browser. */
    override fun onDestinationChosen(path: String, type: OperationType) {
        val buckets = ArrayList(selectedBuckets)
        val activity = mediaActivity
        // The selection ends at once. The files are collected from the copy taken above.
        clearSelection()
        lifecycleScope.launch(Dispatchers.IO) {
            val files = activity.getFilesFromMediaFolders(buckets, folderType)
            // The clipboard is filled on IO before startOperation runs on Main, so the operation
            // sees the new files.
            AppState.clipboardFiles.clear()
            AppState.clipboardFiles.addAll(files)
            AppState.isCopy = type == OperationType.Copy
            withContext(Dispatchers.Main) {
                ToastUtils.startOperation(activity, path, type, launcher)
            }
        }
    }

    override fun setSortOrder(order: SortOrder) {
        // The host applies the order; no reload happens here.
        mediaActivity.setSortOrder(order)
    }

    override fun onDeleteStarted() {
        mediaActivity.showLoadingDialog(mediaActivity, getString(R.string.deleting))
    }

    override fun onOperationResult(message: String?, success: Boolean) {
        mediaActivity.hideLoading()
        if (!message.isNullOrEmpty()) ToastUtils.showToast(appContext, message)
        clearSelection()
        // Only success asks the host to refresh its pages. A failure leaves the folders as they
        // were.
        if (success) mediaActivity.refreshFragments(true, false)
    }
}

/*
 * Lists every file of one folder type through FileViewModel; FetchDataCoroutine loads it on IO,
 * and it shows either in a three-column grid or in a list adapter, both fed from
 * viewModel.fileList. Selection state is kept in step in three places: each FileData's isSelected
 * flag, the selectedFiles list rebuilt from those flags, and the global AppState.isSelectionMode
 * that the tap handlers check. The selection bar and the options panel pass this fragment to
 * handler classes, which call back into refreshFavoriteState, showDestinationPicker,
 * onDestinationChosen, onDeleteStarted or onOperationResult; these clear the selection and reload.
 */
package com.example.hazelfilemanager.ui.media.file

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ClickHandler
import app.adapter.FileAdapter2
import app.adapter.GridRecyclerAdapter
import app.adapter.ViewClickListener
import app.binding.FileFragmentBinding
import app.dialogs.OperationType
import app.dialogs.SelectionBottomSheetDialog
import app.extensions.AppState
import app.extensions.ToastUtils
import app.extensions.attachShowListener
import app.extensions.getSortType
import app.extensions.gridViewPreference
import app.extensions.hasSdCardPermission
import app.extensions.isAndroidROrLater
import app.extensions.isInternalStoragePath
import app.extensions.isShowHidden
import app.extensions.openFile
import app.filefragment.callbacks.CopyClickListener
import app.filefragment.callbacks.FetchDataCoroutine
import app.filefragment.callbacks.DeleteClickListener
import app.filefragment.callbacks.FileViewModel
import app.filefragment.callbacks.ListUpdateHandler
import app.filefragment.callbacks.MoveClickListener
import app.filefragment.callbacks.ProgressVisibilityHandler
import app.filefragment.callbacks.ShareClickListener
import app.filefragment.callbacks.moreClickCoroutine
import app.files.query.SortOrder
import app.home.BaseActivity
import app.home.ViewClickDispatcher
import app.home.ClickHandler as HomeClickHandler
import app.listeners.ActionHandler
import app.listeners.FileActionListener
import app.viewmodel.FileSortViewModel
import app.listeners.StorageCallback
import app.selection.MediaScreenHost
import apps.ObserverWrapper
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.apps.AppsActivity
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mitara.OpenFileFallbackCallback
import model.ActivitySource
import model.FolderType
import java.io.File

/**
 * The "Files" tab of the media screen (every image, video or audio file of the device), and the
 * APK files tab of the apps screen when [isAppsMode] is set. A long press starts a selection that
 * the selection bar shares, copies, moves or deletes; its more button opens the options panel
 * (favorite, rename, properties).
 */
class FileFragment : Fragment(), StorageCallback, FileSortViewModel, ActionHandler {

    /**
     * Set in onCreateView and never reset; clearSelection checks view before touching it.
     */
    lateinit var binding: FileFragmentBinding
    /**
     * Scoped to the fragment, so the loaded list survives a view recreation.
     */
    val viewModel: FileViewModel by viewModels()

    /** The host screen, known from setup (or from attach when the pager restores the page). */
    var baseActivity: BaseActivity? = null
    private var isSdCard = false
    /**
     * Passed to every fetch; stays MainActivity unless setup says otherwise.
     */
    private var fromActivity = ActivitySource.MainActivity
    /**
     * Set in onAttach; refresh checks isInitialized, so it does nothing before the first attach.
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
    /** Whether the first selected file is a favorite, as the options panel shows it. */
    var isFavorite = false
    /** Copy to or Move to: which operation the destination sheet is for. */
    var operationTitle = ""
    /**
     * Read from the saved per-type preference on each new view and changed by setGridView.
     */
    var isGridView = false
    /**
     * Rebuilt from the isSelected flags in onSelectionChanged and copied to the clipboard in
     * onDestinationChosen.
     */
    val selectedFiles = ArrayList<FileData>()

    /**
     * Both adapters are rebuilt with every view, but only the one that matches isGridView is
     * attached.
     */
    var gridAdapter: GridRecyclerAdapter? = null
    var listAdapter: FileAdapter2? = null

    /** What this page lists: the host's media type, or the APK files in apps mode. */
    val folderType: FolderType get() = if (isAppsMode) FolderType.APKS else AppState.folderType

    /** Coming back from a viewer or the folder browser reloads the list. */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        refresh(false)
    }

    /** The rename flow of the options panel's rename button. */
    val renameListener = object : FileActionListener {
        override fun onRenameRequested(file: File, position: Int) {
            // Without a host activity the rename is dropped.
            val activity = baseActivity ?: return
            // Below Android 11 a file on the storage root needs the SD permission first; the
            // grant resumes the rename.
            if (!isAndroidROrLater() && isInternalStoragePath(file.path) && !hasSdCardPermission(activity)) {
                // The callback waits in AppState; a grant opens the rename dialog for the same
                // file and position, and a denial does nothing.
                AppState.sdPermissionCallback = { granted ->
                    if (granted) BaseActivity.showRenameDialog(activity, file, position, this)
                }
                BaseActivity.requestSdPermission(activity)
            } else {
                BaseActivity.showRenameDialog(activity, file, position, this)
            }
        }

        override fun onStart() {
            // Shown when the rename begins and hidden in onRenamed.
            baseActivity?.showProgressDialog(requireActivity(), getString(R.string.renaming))
        }

        override fun onRenamed(newFile: File, position: Int) {
            baseActivity?.hideLoading()
            ToastUtils.showToast(appContext, getString(R.string.renameSuccessfully))
            clearSelection()
            // The host reloads all its pages; when the host is not a MediaScreenHost, only this
            // page reloads.
            host()?.refreshFragments(false, true) ?: refresh(false)
        }
    }

    /** Called by the host before the page is shown. */
    fun setup(activity: BaseActivity, isSdCard: Boolean, fromActivity: ActivitySource) {
        // Must run before the page is shown; otherwise onAttach takes the attaching activity as
        // the host and the defaults stay.
        baseActivity = activity
        this.isSdCard = isSdCard
        this.fromActivity = fromActivity
    }

    private fun host(): MediaScreenHost? = baseActivity as? MediaScreenHost

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context.applicationContext
        // The host set by setup takes precedence over the attaching context.
        if (baseActivity == null) baseActivity = context as? BaseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FileFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isGridView = gridViewPreference(folderType, appContext)
        // Grid taps and long presses come back through onItemClick and onItemLongClick below.
        gridAdapter = GridRecyclerAdapter(appContext, ArrayList()).also { it.onItemClick = this }
        listAdapter = FileAdapter2(appContext, ArrayList()).also {
            // The options of a row run through the selection here, so the row menu is left out.
            it.hideIcons = true
            it.listener = rowListener
            // The folder type and the list are passed as lambdas, so the row actions always see
            // the current values. A row's delete first selects only that row and then runs the
            // same handler as the bar's delete button. A row's rename passes the row's index in
            // the list, or -1 when it is missing.
            it.actionHandler = MediaRowActions(requireActivity(), { folderType }, { viewModel.fileList.value ?: emptyList() },
                launcher, ::open, { item -> selectOnly(item); DeleteClickListener(this).invoke(binding.selectionBar.deleteButton) },
                { item -> renameListener.onRenameRequested(File(item.path), viewModel.fileList.value?.indexOf(item) ?: -1) })
        }
        // Attaches the chosen adapter and pushes whatever list is already loaded.
        applyLayout()

        ToastUtils.setClickListener(ShareClickListener(this), binding.selectionBar.shareButton)
        ToastUtils.setClickListener(CopyClickListener(this), binding.selectionBar.copyButton)
        ToastUtils.setClickListener(MoveClickListener(this), binding.selectionBar.moveButton)
        ToastUtils.setClickListener(DeleteClickListener(this), binding.selectionBar.deleteButton)
        binding.selectionBar.moreButton.setOnClickListener(ViewClickListener(this, 15))
        binding.border.favoriteRoot.setOnClickListener(HomeClickHandler(this, 12))
        binding.border.renameRoot.setOnClickListener(ClickHandler(this, 16))
        binding.border.propertiesRoot.setOnClickListener(ViewClickDispatcher(this, 15))
        // The panel has no open action on this page.
        binding.border.openRoot.visibility = View.GONE

        viewModel.isLoading.observe(viewLifecycleOwner, ObserverWrapper(4, ProgressVisibilityHandler(this)))
        viewModel.fileList.observe(viewLifecycleOwner, ObserverWrapper(4, ListUpdateHandler(this)))
        // The first load shows the loading indicator.
        refresh(true)
    }

    /** Reloads the list; [showLoading] shows the loading indicator meanwhile. Any thread. */
    fun refresh(showLoading: Boolean = true) {
        // Does nothing when detached, so a late callback after the fragment left its activity
        // starts no load.
        val context = if (::appContext.isInitialized && isAdded) appContext else return
        // Captured before the coroutine starts, so a later switch of isAppsMode cannot change this
        // load.
        val type = folderType
        lifecycleScope.launch(Dispatchers.IO) {
            // The sort order and the hidden-files setting are read at call time, so a reload picks
            // up changes to them.
            FetchDataCoroutine.fetchData(
                viewModel, showLoading, type, context, context.getSortType(), isShowHidden(context), fromActivity
            )
        }
    }

    /** Back while a folder is open over the tabs: that folder closes. */
    fun navigateUp() {
        (baseActivity as? BaseMediaActivity)?.filesFragment?.close()
    }

    /** Shows the list in the current mode, with the selection marks. */
    fun resetEmptyView() {
        val list = viewModel.fileList.value ?: ArrayList()
        // Only the adapter in use is updated; the other one gets the list when applyLayout
        // switches to it.
        if (isGridView) gridAdapter?.updateItems(list) else listAdapter?.updateFiles(list)
    }

    private fun applyLayout() {
        val context = binding.root.context
        if (isGridView) {
            // Three columns in grid mode.
            binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
            binding.recyclerView.adapter = gridAdapter
        } else {
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            binding.recyclerView.adapter = listAdapter
        }
        resetEmptyView()
    }

    /** Switches between grid and list, as the toolbar's grid button asks. */
    @JvmName("applyGridView")
    fun setGridView(isGridView: Boolean) {
        this.isGridView = isGridView
        ToastUtils.saveViewType(folderType, isGridView, context)
        // Without a view, only the field and the saved value change; the layout is applied with
        // the next view.
        if (view != null) applyLayout()
    }

    /** Starts a selection with nothing selected yet. */
    fun enableSelection() {
        // Nothing is selected yet, so the count shown is 0.
        AppState.isSelectionMode = true
        showSelection()
    }

    fun disableSelection() {
        clearSelection()
    }

    private fun showSelection() {
        binding.selectionBar.root.visibility = View.VISIBLE
        host()?.showSelectionToolbar()
        showSelectedCount()
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    /** Ends the selection: marks, bar, panel and the host's toolbar. */
    fun clearSelection() {
        // State is reset before the view check, so it clears even when no view exists.
        selectedFiles.clear()
        viewModel.fileList.value?.forEach { it.isSelected = false }
        AppState.isSelectionMode = false
        isSelectionMode = false
        if (view == null) return
        binding.border.rootView.visibility = View.GONE
        binding.selectionBar.root.visibility = View.GONE
        host()?.hideSelectionToolbar()
        (baseActivity as? AppsActivity)?.updateToolbar(0)
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    /** Selects every file, or ends the selection when all are selected. */
    fun toggleSelectAll() {
        val all = viewModel.fileList.value ?: return
        // With 5 files and 5 selected, this ends the selection; with 3 of 5 selected, all 5 become
        // selected. An empty list still turns selection mode on, with a count of 0.
        if (all.isNotEmpty() && selectedFiles.size == all.size) {
            clearSelection()
            return
        }
        all.forEach { it.isSelected = true }
        selectedFiles.clear()
        selectedFiles.addAll(all)
        AppState.isSelectionMode = true
        showSelection()
    }

    /** A row's own delete acts on that row alone. */
    private fun selectOnly(item: FileData) {
        // Identity comparison, so an equal but distinct entry is not selected along with the item.
        viewModel.fileList.value?.forEach { it.isSelected = it === item }
        selectedFiles.clear()
        selectedFiles.add(item)
    }

    private fun onSelectionChanged() {
        selectedFiles.clear()
        viewModel.fileList.value?.filterTo(selectedFiles) { it.isSelected }
        // Unselecting the last file ends the selection.
        if (selectedFiles.isEmpty()) {
            clearSelection()
        } else {
            if (isSelectionMode) {
                // Any change to the selection closes an open options panel, since the panel
                // described the previous selection.
                isSelectionMode = false
                binding.border.rootView.visibility = View.GONE
            }
            showSelectedCount()
        }
    }

    /** The host's toolbar shows how many files are selected. */
    private fun showSelectedCount() {
        host()?.updateSelectedCount(selectedFiles.size)
        (baseActivity as? AppsActivity)?.updateToolbar(selectedFiles.size)
    }

    private fun open(data: FileData) {
        val list = viewModel.fileList.value ?: return
        // The whole list is passed with the file, and the launcher reloads the list on return.
        requireContext().openFile(data, list, launcher, OpenFileFallbackCallback(requireContext(), this, data))
    }

    /** Grid taps and long presses (GridRecyclerAdapter). */
    override fun onItemClick(position: Int) {
        val data = viewModel.fileList.value?.getOrNull(position) ?: return
        // An out-of-range position is ignored; during a selection a tap only re-reads the flags
        // into selectedFiles, and otherwise the file opens.
        if (AppState.isSelectionMode) onSelectionChanged() else open(data)
    }

    override fun onItemLongClick(position: Int) {
        onSelectionChanged()
        showSelection()
    }

    /** List rows (FileAdapter2): a tap outside a selection opens, a long press selects. */
    private val rowListener = object : app.listener.FileActionListener {
        override fun onSelectItem(count: Int, view: View) {
            val wasSelecting = AppState.isSelectionMode
            // The adapter reports the new count: 0 ends selection mode, and anything more turns it
            // on.
            AppState.isSelectionMode = count > 0
            onSelectionChanged()
            // The bar and toolbar are shown only on the change into selection mode, for example at
            // the first long press with a count of 1.
            if (!wasSelecting && count > 0) showSelection()
        }

        override fun onClick(item: FileData) {
            open(item)
        }
    }

    /** The more button of the selection bar fills the favorite row of the panel for one file. */
    suspend fun updateSingleFileOptions(data: FileData) {
        // A suspend function: callers must be in a coroutine; the work runs in moreClickCoroutine
        // with this fragment.
        moreClickCoroutine(this)
    }

    /** After a favorite change: the panel closes with the selection. */
    fun refreshFavoriteState() {
        // Shows the action for the new state: a favorite offers unfavorite, and any other file
        // offers add to favorites.
        binding.border.favoriteTV.text =
            getString(if (isFavorite) R.string.unfavorite else R.string.add_to_favorites)
        binding.border.favoriteIcon.setImageDrawable(
            ContextCompat.getDrawable(appContext, if (isFavorite) R.drawable.ic_small_star_fill_menu else R.drawable.ic_small_star)
        )
        clearSelection()
    }

    /** The properties dialog closed. */
    fun onDialogDismissed() {
        clearSelection()
    }

    /** Opens the destination sheet for [operationTitle] (copy to / move to). */
    fun showDestinationPicker() {
        // Picks the operation by comparing the title with the copy-to string; any other title
        // means Move.
        val type = if (operationTitle == getString(R.string.copyTo)) OperationType.Copy else OperationType.Move
        val dialog = SelectionBottomSheetDialog(requireContext(), this, type, null)
        dialog.attachShowListener()
        dialog.show()
    }

    /** A destination was chosen: the folder browser finishes the copy, move or extract there. */
    override fun onDestinationChosen(path: String, type: OperationType) {
        // Extract keeps the clipboard and the selection untouched.
        if (type != OperationType.Extract) {
            AppState.clipboardFiles.clear()
            // Copied before clearSelection below, which empties selectedFiles.
            AppState.clipboardFiles.addAll(selectedFiles)
            AppState.isCopy = type == OperationType.Copy
            clearSelection()
        }
        // The launcher reloads the list when the operation screen returns.
        ToastUtils.startOperation(requireActivity(), path, type, launcher)
    }

    /**
     * Forwarded to the host when it implements FileSortViewModel, and ignored otherwise.
     */
    override fun setSortOrder(order: SortOrder) {
        (baseActivity as? FileSortViewModel)?.setSortOrder(order)
    }

    override fun onDeleteStarted() {
        baseActivity?.showLoadingDialog(requireActivity(), getString(R.string.deleting))
    }

    override fun onOperationResult(message: String?, success: Boolean) {
        baseActivity?.hideLoading()
        if (!message.isNullOrEmpty()) ToastUtils.showToast(appContext, message)
        clearSelection()
        // A failure still clears the selection but reloads nothing; on success the host reloads
        // all pages, or this page reloads when the host is not a MediaScreenHost.
        if (success) host()?.refreshFragments(true, false) ?: refresh(false)
    }

    companion object {
        /** The page serves the apps screen's APK tab instead of a media type. */
        @JvmStatic
        var isAppsMode = false
    }
}

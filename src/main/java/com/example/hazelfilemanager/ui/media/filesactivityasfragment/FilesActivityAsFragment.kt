/*
 * Lists the files of one media folder and runs a selection over them. onCreate reads the arguments
 * that newInstance stored. onViewCreated builds both adapters, picks grid or list, wires the
 * handlers and observes the view model, whose files LiveData is the one list that adapters,
 * selection and row actions all read. loadFiles fills that list from a background coroutine. A
 * selection lives in each FileData's isSelected flag, mirrored into selectedFiles, and in the
 * app-wide AppState.isSelectionMode. Operations report back through onOperationResult or the
 * result launcher, and both can reload the list.
 */
package com.example.hazelfilemanager.ui.media.filesactivityasfragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.FileAdapter2
import app.adapter.GridRecyclerAdapter
import app.binding.FilesActivityAsFragmentBinding
import app.dialogs.OperationType
import app.dialogs.SelectionBottomSheetDialog
import app.extensions.AppState
import app.extensions.ToastUtils
import app.extensions.attachShowListener
import app.extensions.getFilesFromMediaFolders
import app.extensions.gridViewPreference
import app.extensions.hasSdCardPermission
import app.extensions.isAndroidROrLater
import app.extensions.isInternalStoragePath
import app.extensions.openFile
import app.files.actions.FilesViewModel
import app.files.query.SortOrder
import app.home.BaseActivity
import app.listeners.ActionHandler
import app.listeners.FileActionListener
import app.viewmodel.FileSortViewModel
import app.listeners.StorageCallback
import apps.ObserverWrapper
import com.example.hazelfilemanager.ui.media.file.MediaRowActions
import com.example.hazelfilemanager.filemanager.model.Bucket
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.media.BaseMediaActivity
import filemanager.files.fileexplorer.R
import filesfragment.listeners.DeleteClickListener
import filesfragment.listeners.CopyClickListener
import filesfragment.listeners.ProgressVisibilityObserver
import filesfragment.listeners.FilesFavoriteSearchClickListener
import filesfragment.listeners.FilesMoreMenuClickListener
import filesfragment.listeners.FilesRenameClickListener
import filesfragment.listeners.FilesSelectClickListener
import filesfragment.listeners.FilesToolbarClickListener
import filesfragment.listeners.MoveClickListener
import filesfragment.listeners.ShareClickListener
import filesfragment.listeners.SelectionListObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mitara.OpenFileFallbackCallback
import model.FolderType
import java.io.File

/**
 * The files of one media folder, shown over the tabs of the media screen when a folder of the
 * folders tab is tapped (FilesActivity's list as a fragment). It has its own toolbar (back,
 * search, grid or list, refresh and sort), and a selection that is shared, copied, moved,
 * deleted, renamed, made a favorite or shown in properties. Back ends a selection first and then
 * closes the folder.
 */
class FilesActivityAsFragment : Fragment(), StorageCallback, FileSortViewModel, ActionHandler {

    /**
     * Assigned in onCreateView. clearSelection checks view before using it, so it can run without
     * a view.
     */
    lateinit var binding: FilesActivityAsFragmentBinding
    val viewModel: FilesViewModel by viewModels()

    /**
     * Overwritten from the arguments in onCreate; IMAGE holds only until then.
     */
    var folderType = FolderType.IMAGE
    var isSdCard = false
    /**
     * The folder whose files are read. A missing argument leaves it empty.
     */
    var currentPath = ""
    private var folderName: String? = null

    /** The options panel of the selection is open. */
    var isSelectionMode = false
    var isGridView = false
    /** A dialog or favorite change is under way: further taps on those buttons wait. */
    var isBusy = false
    /** Whether the first selected file is a favorite (the panel then offers to remove it). */
    var isFavorite = false
    /** Copy to or Move to: which operation the destination sheet is for. */
    var operationTitle = ""
    /**
     * Rebuilt from the items' isSelected flags by onSelectionChanged; its size drives the
     * selected-count text.
     */
    val selectedFiles = ArrayList<FileData>()

    /**
     * Both adapters live for the view's lifetime; setupGridLayout and setupListLayout swap which
     * one the recycler view uses.
     */
    var gridAdapter: GridRecyclerAdapter? = null
    var listAdapter: FileAdapter2? = null

    /** Search and the folder browser report back here; the list reloads. */
    val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Cleared on every result, whether it came from search or from the folder browser.
        AppState.isSearchOpened = false
        loadFiles(false)
    }

    /** Back ends a selection, then closes the folder. */
    val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Reads the app-wide selection flag, not isSelectionMode, which only tracks the
            // options panel.
            if (AppState.isSelectionMode) clearSelection() else close()
        }
    }

    /** The rename flow of the panel's rename row. */
    val fileActionListener = object : FileActionListener {
        override fun onRenameRequested(file: File, position: Int) {
            // The host must be a BaseActivity, or the cast throws.
            val activity = getHostContext() as BaseActivity
            // Before Android 11, a file on internal storage needs the SD permission first. The
            // stored callback resumes the rename only when the permission is granted; a refusal
            // ends the flow quietly.
            if (!isAndroidROrLater() && isInternalStoragePath(file.path) && !hasSdCardPermission(activity)) {
                AppState.sdPermissionCallback = { granted ->
                    if (granted) BaseActivity.showRenameDialog(activity, file, position, this)
                }
                BaseActivity.requestSdPermission(activity)
            } else {
                BaseActivity.showRenameDialog(activity, file, position, this)
            }
        }

        override fun onStart() {
            (getHostContext() as BaseActivity).showProgressDialog(requireActivity(), getString(R.string.renaming))
        }

        override fun onRenamed(newFile: File, position: Int) {
            (getHostContext() as BaseActivity).hideLoading()
            ToastUtils.showToast(getHostContext(), getString(R.string.renameSuccessfully))
            // The selection ends first, then the folder is read again, so the file shows under its
            // new name. newFile and position are not used here.
            clearSelection()
            loadFiles(false)
        }
    }

    /** The media screen this folder is shown in. */
    fun getHostContext(): Context = requireActivity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // Indexes FolderType.entries with the int that newInstance stored from folderType.value.
        // This works only while each type's value equals its position in entries; an index outside
        // entries throws.
        folderType = FolderType.entries[args.getInt("folder_type")]
        currentPath = args.getString("path") ?: ""
        folderName = args.getString("folder_name")
        isSdCard = args.getBoolean("is_sd_card")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FilesActivityAsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback goes away with the view and back reaches the
        // host again.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)
        // The folder_name argument comes first. Without it, the last path segment is the title:
        // /storage/emulated/0/DCIM/Camera gives Camera.
        binding.toolbar.titleText.text = folderName ?: File(currentPath).name
        val context = requireContext()
        // Grid taps and long presses come back to this fragment's onItemClick and onItemLongClick.
        gridAdapter = GridRecyclerAdapter(context, ArrayList()).also { it.onItemClick = this }
        listAdapter = FileAdapter2(context, ArrayList()).also {
            // The options of a row run through the selection here, so the row menu is left out.
            it.hideIcons = true
            // rowListener is declared further down, but properties are set up during construction,
            // long before onViewCreated, so it is ready here.
            it.listener = rowListener
            // The suppliers read folderType and the files at call time. A row's delete narrows the
            // selection to that row and then runs the same delete as the bar's button. A row's
            // rename passes the item's index in the current list, or -1 when the item is gone.
            it.actionHandler = MediaRowActions(requireActivity(), { folderType }, { viewModel.files.value ?: emptyList() },
                activityResultLauncher, ::open, { item -> selectOnly(item); DeleteClickListener(this).invoke(binding.bottomBar.deleteButton) },
                { item -> fileActionListener.onRenameRequested(File(item.path), viewModel.files.value?.indexOf(item) ?: -1) })
        }
        // Each folder type keeps its own stored choice of grid or list.
        isGridView = gridViewPreference(folderType, context)
        (binding.toolbar.viewModeIcon as ImageView).setImageResource(
            if (isGridView) R.drawable.ic_grid_view else R.drawable.ic_list_view
        )
        if (isGridView) setupGridLayout() else setupListLayout()

        binding.toolbar.backButton.setOnClickListener(FilesMoreMenuClickListener(this, 2))
        binding.toolbar.moreIcon.setOnClickListener(FilesMoreMenuClickListener(this, 1))
        binding.toolbar.searchIcon.setOnClickListener(FilesFavoriteSearchClickListener(this, 1))
        binding.toolbar.viewModeIcon.setOnClickListener(FilesToolbarClickListener(this, 1))
        binding.toolbar.selectAllIcon.setOnClickListener(FilesSelectClickListener(this, 1))
        binding.bottomBar.moreButton.setOnClickListener(FilesToolbarClickListener(this, 0))
        ToastUtils.setClickListener(ShareClickListener(this), binding.bottomBar.shareButton)
        ToastUtils.setClickListener(CopyClickListener(this), binding.bottomBar.copyButton)
        ToastUtils.setClickListener(MoveClickListener(this), binding.bottomBar.moveButton)
        ToastUtils.setClickListener(DeleteClickListener(this), binding.bottomBar.deleteButton)
        binding.bottomMenu.favoriteRoot.setOnClickListener(FilesFavoriteSearchClickListener(this, 2))
        binding.bottomBar.singleFileOption.setOnClickListener(FilesRenameClickListener(this, 1))
        binding.bottomBar.propertiesOption.setOnClickListener(FilesToolbarClickListener(this, 2))
        // The panel's open row is hidden; a file here opens by a tap.
        binding.bottomMenu.openRoot.visibility = View.GONE

        // Both observers are bound to the view's lifecycle, so they stop when the view is
        // destroyed.
        viewModel.loading.observe(viewLifecycleOwner, ObserverWrapper(4, ProgressVisibilityObserver(this)))
        viewModel.files.observe(viewLifecycleOwner, ObserverWrapper(4, SelectionListObserver(this)))
        // Only the first load shows the indicator. Reloads after a rename, a search result or an
        // operation pass false.
        loadFiles(true)
    }

    /** Reads the folder's files of [folderType] (the cache first, the media store otherwise). */
    fun loadFiles(showLoading: Boolean) {
        // Set directly, so this must be called on the main thread; the coroutine posts the end.
        if (showLoading) viewModel.loading.value = true
        // Captured before the coroutine, so the IO work never calls requireActivity, which throws
        // once the fragment is detached.
        val activity = requireActivity()
        lifecycleScope.launch(Dispatchers.IO) {
            // A single bucket built from currentPath makes the shared media reader return only
            // this folder's files.
            val files = activity.getFilesFromMediaFolders(arrayListOf(Bucket(path = currentPath)), folderType)
            // postValue because this runs on IO. Loading is cleared just before the new list is
            // posted.
            viewModel.loading.postValue(false)
            viewModel.files.postValue(files)
        }
    }

    /** Ends the selection; [reload] also reads the folder again. */
    fun refreshList(reload: Boolean) {
        clearSelection()
        if (reload) loadFiles(false)
    }

    fun setupGridLayout() {
        // Three columns. The adapter is refilled from the current list, so switching layouts needs
        // no reload; before the first load it gets an empty list.
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.adapter = gridAdapter
        gridAdapter?.updateItems(viewModel.files.value ?: ArrayList())
    }

    fun setupListLayout() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = listAdapter
        listAdapter?.updateFiles(viewModel.files.value ?: ArrayList())
    }

    /** Removes this folder from the media screen; the tabs show again. */
    fun close() {
        clearSelection()
        // Cleared together with the host's filesFragment reference, through which the folders tab
        // closes this fragment.
        AppState.isInsideFolder = false
        (activity as? BaseMediaActivity)?.let {
            it.filesFragment = null
            it.refreshFragments(false, false)
        }
        // Removed from the manager that added it. Back reaches the tabs again because the callback
        // went with the view.
        parentFragmentManager.beginTransaction().remove(this).commit()
    }

    private fun showSelection() {
        binding.bottomBar.root.visibility = View.VISIBLE
        binding.toolbar.titleText.visibility = View.GONE
        binding.toolbar.selectedCountText.visibility = View.VISIBLE
        binding.toolbar.selectAllIcon.visibility = View.VISIBLE
        // The count comes from selectedFiles as it is now, so onSelectionChanged must run first,
        // as both callers do.
        binding.toolbar.selectedCountText.text = getString(R.string.selected_text, selectedFiles.size)
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    /** Ends the selection: marks, bar, panel and toolbar. */
    fun clearSelection() {
        selectedFiles.clear()
        // The flags are reset on the shared FileData objects, so both adapters redraw the items
        // unselected.
        viewModel.files.value?.forEach { it.isSelected = false }
        AppState.isSelectionMode = false
        isSelectionMode = false
        // The state above is reset even without a view, e.g. when called after the view is gone;
        // from here on only views change.
        if (view == null) return
        binding.bottomMenu.menuLayout.visibility = View.GONE
        binding.bottomBar.root.visibility = View.GONE
        binding.toolbar.titleText.visibility = View.VISIBLE
        binding.toolbar.selectedCountText.visibility = View.GONE
        binding.toolbar.selectAllIcon.visibility = View.GONE
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    /** A row's own delete acts on that row alone. */
    private fun selectOnly(item: FileData) {
        // Compares by identity, so only this exact object stays selected, even if another item is
        // equal to it.
        viewModel.files.value?.forEach { it.isSelected = it === item }
        selectedFiles.clear()
        selectedFiles.add(item)
    }

    private fun onSelectionChanged() {
        selectedFiles.clear()
        // Rebuilt from the flags, so the order follows the list, not the order of the taps.
        viewModel.files.value?.filterTo(selectedFiles) { it.isSelected }
        // An empty selection ends selection mode entirely, bar and toolbar included.
        if (selectedFiles.isEmpty()) {
            clearSelection()
            return
        }
        // Any change in the selection closes an open options panel.
        if (isSelectionMode) {
            isSelectionMode = false
            binding.bottomMenu.menuLayout.visibility = View.GONE
        }
        binding.toolbar.selectedCountText.text = getString(R.string.selected_text, selectedFiles.size)
    }

    private fun open(data: FileData) {
        // Does nothing before the first load. Otherwise the whole list goes along with the tapped
        // item.
        val list = viewModel.files.value ?: return
        requireContext().openFile(data, list, activityResultLauncher, OpenFileFallbackCallback(requireContext(), this, data))
    }

    /** Grid taps and long presses (GridRecyclerAdapter). */
    override fun onItemClick(position: Int) {
        val data = viewModel.files.value?.getOrNull(position) ?: return
        // In selection mode, a tap only re-reads the selection from the items' flags.
        if (AppState.isSelectionMode) onSelectionChanged() else open(data)
    }

    override fun onItemLongClick(position: Int) {
        onSelectionChanged()
        showSelection()
    }

    /** List rows (FileAdapter2): a tap outside a selection opens, a long press selects. */
    private val rowListener = object : app.listener.FileActionListener {
        override fun onSelectItem(count: Int, view: View) {
            // Remembered so that the bar is shown only when the count goes from none to some, e.g.
            // 0 to 1, and not from 1 to 2.
            val wasSelecting = AppState.isSelectionMode
            AppState.isSelectionMode = count > 0
            onSelectionChanged()
            if (!wasSelecting && count > 0) showSelection()
        }

        override fun onClick(item: FileData) {
            open(item)
        }
    }

    /** Opens the destination sheet for [operationTitle] (copy to / move to). */
    fun showCopyOrMoveDialog() {
        // Compares localized title text, so operationTitle must come from the same copyTo string;
        // any other text means move.
        val type = if (operationTitle == getString(R.string.copyTo)) OperationType.Copy else OperationType.Move
        val dialog = SelectionBottomSheetDialog(requireContext(), this, type, null)
        dialog.attachShowListener()
        dialog.show()
    }

    /** A destination was chosen: the folder browser finishes the copy, move or extract there. */
    override fun onDestinationChosen(path: String, type: OperationType) {
        // Extract leaves the selection and clipboard alone. Copy and move first put the selected
        // files on the app-wide clipboard and set isCopy.
        if (type != OperationType.Extract) {
            AppState.clipboardFiles.clear()
            AppState.clipboardFiles.addAll(selectedFiles)
            AppState.isCopy = type == OperationType.Copy
            clearSelection()
        }
        // The folder browser reports back through activityResultLauncher, which reloads this list.
        ToastUtils.startOperation(requireActivity(), path, type, activityResultLauncher)
    }

    /** The sort dialog's choice applies to the whole media screen and to this folder. */
    override fun setSortOrder(order: SortOrder) {
        (activity as? BaseMediaActivity)?.setSortOrder(order)
        // The folder is read again with the indicator shown.
        loadFiles(true)
    }

    override fun onDeleteStarted() {
        (getHostContext() as BaseActivity).showLoadingDialog(requireActivity(), getString(R.string.deleting))
    }

    override fun onOperationResult(message: String?, success: Boolean) {
        (getHostContext() as BaseActivity).hideLoading()
        if (!message.isNullOrEmpty()) ToastUtils.showToast(getHostContext(), message)
        // A failed operation still ends the selection but keeps the current list; only success
        // reloads.
        refreshList(success)
    }

    companion object {
        /** The files of [folderType] in the folder [path], with [folderName] as title. */
        fun newInstance(folderType: FolderType, path: String, folderName: String?, isSdCard: Boolean) =
            FilesActivityAsFragment().apply {
                arguments = Bundle().apply {
                    putInt("folder_type", folderType.value)
                    putString("path", path)
                    putString("folder_name", folderName)
                    putBoolean("is_sd_card", isSdCard)
                }
            }
    }
}

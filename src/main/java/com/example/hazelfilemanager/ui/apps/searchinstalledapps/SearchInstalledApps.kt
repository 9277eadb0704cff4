/*
 * Lets the user search the installed apps by name, select some of them, and then uninstall, share
 * or inspect them. The typed text filters the allApps copy on a background coroutine and writes
 * the matches into the shared AppState.installedApps LiveData, whose observer rebuilds the list
 * through refreshList. Selection lives in selectedApps together with each model's isSelected flag
 * and AppState.isSelectionMode, and clearSelection resets all three along with the toolbar. Batch
 * uninstalls run one system prompt at a time: uninstallApp launches a prompt, and onResume
 * advances the queue when the user comes back. Leaving the search puts the list captured on entry
 * back into the shared LiveData.
 */
package com.example.hazelfilemanager.ui.apps.searchinstalledapps

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.browse.FilesAdapter
import apps.AppsViewModel
import app.binding.SearchAppsBinding
import app.dialogs.OperationType
import app.files.query.SortOrder
import app.extensions.AppFileHandler
import app.extensions.AppState
import app.extensions.extractArchive
import app.extensions.ToastUtils
import app.extensions.showAppDetailsDialog
import app.home.BaseActivity
import app.listener.OnAppItemListener
import app.model.ApplicationModel
import com.example.hazelfilemanager.db.FileDaoHolder
import com.example.hazelfilemanager.filemanager.model.FileData
import com.zipoapps.premiumhelper.e_2
import filemanager.files.fileexplorer.R
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.viewmodel.FileSortViewModel

class SearchInstalledApps : BaseActivity(), OnAppItemListener, FileSortViewModel {
    private var skipNextBack = false
    private var selectionMode = false

    private val viewModel : AppsViewModel by viewModels()
    /**
     * Unfiltered source that every search runs against; the shared LiveData only ever holds the
     * current filter result.
     */
    var allApps = ArrayList<ApplicationModel>()
    val selectedApps = ArrayList<ApplicationModel>()
    /**
     * Snapshot of the shared list taken in onCreate; exitSearch writes it back, and uninstallApp
     * drops each package it prompts for, so an uninstalled app is not restored.
     */
    private var appsOnEntry = ArrayList<ApplicationModel>()
    private val uninstallQueue = ArrayList<ApplicationModel>()
    lateinit var adapter: FilesAdapter

    private var uninstallPending = false
    /**
     * Queue size at the moment the last uninstall prompt was launched; onResume compares it with
     * the current size to tell whether the head entry still has to be dropped.
     */
    private var pendingUninstallCount = 0
    private val files by lazy {
        FileDaoHolder(this)
    }
    lateinit var binding : SearchAppsBinding

    private val textWatcher : TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        // Matching ignores case on both sides via Locale.ROOT, so typing "CaM" matches "Camera";
        // an empty or null text shows every app again without starting a coroutine.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Determine whether to filter or not
            val isFiltering = s?.isNotEmpty()

            if (isFiltering == true) {
                // If filtering, launch the coroutine to filter the data on a background thread
                lifecycleScope.launch(Dispatchers.IO) {
                    val list = ArrayList<ApplicationModel>()
                    for (item in allApps) {
                        if (item.name.lowercase(Locale.ROOT)
                                .contains(s.toString().lowercase(Locale.ROOT))
                        ) {
                            list.add(item)
                        }
                    }
                    // Update the UI on the main thread with the filtered data
                    withContext(Dispatchers.Main) {
                        // The LiveData value is set on the main thread, and the observer in
                        // onCreate then rebuilds the adapter with the matches.
                        AppState.installedApps.value = list
                    }
                }
            } else {
                // If not filtering, directly update with the complete set of items
                AppState.installedApps.value = allApps
            }
        }

        override fun afterTextChanged(s: Editable?) {}

    }

    companion object {
        /**
         * Builds a new adapter from the current shared list rather than notifying the old one, so
         * the shared value must be non-null whenever this runs. Callers include the LiveData
         * observer and the package receiver.
         */
        fun refreshList(activity: SearchInstalledApps) {
            activity.adapter = FilesAdapter(activity, AppState.installedApps.value!!)
            activity.adapter.onItemClick = activity
            activity.binding.recyclerView.layoutManager = LinearLayoutManager(activity)
            activity.binding.recyclerView.adapter = activity.adapter

            if(AppState.installedApps.value!!.isEmpty()){
                activity.binding.noFile.root.visibility = View.VISIBLE

            } else{
                activity.binding.noFile.root.visibility = View.GONE

            }
            activity.updateSelectAllIcon()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchAppsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        allApps = ArrayList()

        // Load the installed apps when the shared list is empty
        if (AppState.installedApps.value?.isEmpty() == true) {
            // In this branch allApps is filled through the callback once loading finishes, and
            // appsOnEntry is left as it is.
            viewModel.loadInstalledApps(applicationContext, isLoading = true,
                callback = object : AppsViewModel.OnAppsLoadedCallback {
                    override fun onAppsLoaded(appList: List<ApplicationModel>) {
                        allApps.addAll(appList)
                    }
                })
        } else {
            // Keep a copy of the shared list as it was on entry, so exitSearch can restore it;
            // the search filters the same apps.
            appsOnEntry.addAll(AppState.installedApps.value!!)
            allApps.addAll(appsOnEntry)
        }
        // Puts the cursor in the search field so the user can type straight away.
        binding.toolbar.searchEditText.requestFocus()


        ToastUtils.setSafeClickListener({
            // Queues every selected app; the prompts then run one by one through uninstallApp and
            // onResume.
            uninstallQueue.addAll(selectedApps)
            uninstallPending = true
            uninstallApp()
        }, binding.uninstallParent)
        ToastUtils.setSafeClickListener({
            AppState.shareActionPressed = true
            // Only the first selected app is shared, so this handler assumes at least one app is
            // selected.
            val extractTo = AppFileHandler.getShareableAPKPath(
                context = this,
                model = selectedApps[0],
                addCache = false
            )
            ToastUtils.shareFile(
                this, File(extractTo)
            )
            clearSelection()
        }, binding.shareParent)
        ToastUtils.setSafeClickListener({
            AppState.shareActionPressed = true
            // Like share, properties shows only the first selected app.
            val app = selectedApps[0]
            showAppDetailsDialog(
                context = this, model = app
            )
            clearSelection()
        }, binding.propertiesParent)
        binding.toolbar.backButton.setOnClickListener {
            super.onBackPressed()
        }
        binding.toolbar.closeButton.setOnClickListener {
            super.onBackPressed()
        }
        binding.toolbar.selectAllIcon.setOnClickListener {
            // Acts only in selection mode. If every app currently shown is already selected it
            // clears the selection, otherwise it selects all shown apps. Apps hidden by the filter
            // are never selected this way.
            if (AppState.isSelectionMode) {
                if (AppState.installedApps.value!!.size == selectedApps.size) {
                    Log.i(AppState.TAG, "Clear.")
                    clearSelection()
                } else {
                    Log.i(AppState.TAG, "Select All.")
                    selectedApps.clear()
                    selectedApps.addAll(AppState.installedApps.value!!)
                    for (item in selectedApps){
                        item.isSelected = true
                    }
                    adapter.notifyDataSetChanged()
                    binding.toolbar.totalText.text = getString(R.string.selected_text,selectedApps.size)

                }
            }
            updateSelectAllIcon()
        }



        binding.toolbar.searchEditText.addTextChangedListener(textWatcher)
        // Shows the progress bar while the view model reports that it is loading.
        viewModel.loading.observe(this) { isLoading ->
            if (isLoading == true) {
                // Show loading indicator if loading is true
                binding.progressBarLoading.visibility = View.VISIBLE
            } else {
                // Hide loading indicator if loading is false
                binding.progressBarLoading.visibility = View.GONE
            }

        }

        AppState.installedApps.observe(this) { list ->
            // The list shows what the filter leaves (refreshList also shows or hides the empty view).
            list?.let { refreshList(this) }
        }
    }

    /**
     * Keeps the lists in step when a package is removed while this screen is visible.
     */
    private val packageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // An updated app is removed and added again under the same name; it stays listed.
            if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return
            try {
                // For a package broadcast the data URI looks like "package:com.x", and the
                // scheme-specific part is the bare name "com.x".
                val packageName = intent.data?.encodedSchemeSpecificPart
                clearSelection()

                // Drop the removed package from both lists and rebuild the adapter
                AppState.installedApps.value!!.removeAll {
                    it.applicationInfo.packageName.toString() == packageName.toString()
                }
                allApps.removeAll {
                    it.applicationInfo.packageName.toString() == packageName.toString()
                }
                refreshList(this@SearchInstalledApps)
                Log.i("SearchInstalledApps", "onReceive: "+packageName)

            } catch (e: Exception) {
                Log.e("SearchInstalledApps", "onReceive: ", e)
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()

        unregisterReceiver(packageReceiver)
    }

    override fun onResume() {
        super.onResume()
        AppState.settingOpen = false
        // Worked case with three selected apps. The first prompt stores 3, and on return the size
        // 3 equals 3, so the head is dropped and the next prompt stores 2. This repeats until the
        // last drop empties the queue, which ends the batch and clears the selection.
        if (uninstallPending) {
            if (pendingUninstallCount == uninstallQueue.size) {
                // The head is removed only if the queue still has the size it had when the prompt
                // started.
                uninstallQueue.removeAt(0) // Drop the app that was just handled
            }
            if (uninstallQueue.isNotEmpty()) {
                uninstallApp() // Continue with the next uninstall operation
            } else {
                uninstallPending = false
                clearSelection()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Listen for removed packages
        registerReceiver(
            packageReceiver, IntentFilter().apply {
                addAction(Intent.ACTION_PACKAGE_REMOVED)
                addDataScheme("package")
            }
        )
        onBackPressedDispatcher.addCallback(this, backPressCallback)

    }

    private val backPressCallback : OnBackPressedCallback = object : OnBackPressedCallback(true) {
        // Back first leaves any pending or selection state, and only then does exitSearch run.
        override fun handleOnBackPressed() {
            if (skipNextBack) {
                skipNextBack = false
            } else if (selectionMode) {
                // If we were in selection mode, cancel it and
                // modify the state to stop it
                selectionMode = false
            } else {
                exitSearch()
            }
        }

    }

    fun onFileAction(data: FileData, path: String, overwrite: Boolean) {
        extractArchive(data, File(path), overwrite, null)
    }

    override fun setSortOrder(sortingEnums: SortOrder) {

    }

    override fun onDestinationChosen(path: String, operationType: OperationType) {

    }

    /**
     * Toggles the app at this position of the filtered list in selectedApps. When the last one is
     * deselected, selection mode ends through clearSelection.
     */
    override fun onSelectionChanged(position: Int) {
        if (AppState.isSelectionMode) {
            if (selectedApps.contains(AppState.installedApps.value!![position])) {
                selectedApps.remove(AppState.installedApps.value!![position])
                binding.toolbar.totalText.text = getString(R.string.selected_text,selectedApps.size)
            } else {
                selectedApps.add(AppState.installedApps.value!![position])
                binding.toolbar.totalText.text = getString(R.string.selected_text,selectedApps.size)

            }
            if (selectedApps.isEmpty()) {
                clearSelection()
            }
        }
        updateSelectAllIcon()
    }

    override fun onLongClicked(position: Int) {
        // Only the first selection switches the toolbar to the selection layout; later ones go
        // through onSelectionChanged.
        if (selectedApps.isEmpty()) {
            // The position indexes the filtered list shown in the adapter, not allApps.
            selectedApps.add(AppState.installedApps.value!![position])
            binding.optionsLayout.visibility = View.VISIBLE
            binding.toolbar.selectAllIcon.visibility = View.VISIBLE
            binding.toolbar.totalText.visibility = View.VISIBLE
            binding.toolbar.searchEditText.visibility = View.GONE
            binding.toolbar.closeButton.visibility = View.GONE

            binding.toolbar.totalText.text = getString(R.string.selected_text,selectedApps.size)

        }
        updateSelectAllIcon()
    }

    override fun onItemClicked(applicationsModel: ApplicationModel) {
        // The settingOpen flag stops a second tap from opening the settings screen again; onResume
        // resets it when the user returns.
        if (!AppState.settingOpen) {
            AppState.settingOpen = true
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // Builds a "package:<name>" URI, which the app-details settings screen uses to pick
            // the app.
            val uri = Uri.fromParts(
                "package",
                applicationsModel.applicationInfo.packageName, null
            )

            intent.data = uri
            startActivity(intent)
            e_2.a().h()
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    fun exitSearch() {
        // In selection mode back only clears the selection; otherwise the screen closes and
        // restores the shared list.
        if (AppState.isSelectionMode) {

            clearSelection()
        } else {
            finish()
            // The watcher is removed before the text is cleared, because clearing it would
            // otherwise run onTextChanged and replace the shared list with allApps, on top of the
            // restore below.
            binding.toolbar.searchEditText.removeTextChangedListener(textWatcher)
            binding.toolbar.searchEditText.setText("")

            AppState.installedApps.value = appsOnEntry
            AppState.onClosed?.invoke(true)
        }
    }

    fun updateSelectAllIcon() {
        // Shows the active icon only when the selection size equals the number of apps shown. For
        // example, with 4 matches and 4 selected it is active; with 4 matches and 3 selected it is
        // not.
        if (AppState.installedApps.value != null && AppState.installedApps.value!!.size == selectedApps.size) {
            binding.toolbar.selectAllIcon.setImageResource(R.drawable.ic_select_all)
        } else {
            binding.toolbar.selectAllIcon.setImageResource(R.drawable.ic_select_all_inactive)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearSelection() {
        AppState.isSelectionMode = false
        selectedApps.clear()
        // The isSelected flags are reset only on the apps currently in the shared list.
        for (item in AppState.installedApps.value!!) {
            item.isSelected = false
        }

        adapter.notifyDataSetChanged()
        selectionMode = false
        // Returns the toolbar to its search layout, undoing the changes made in onLongClicked.
        binding.optionsLayout.visibility = View.GONE
        binding.toolbar.selectAllIcon.visibility = View.GONE
        binding.toolbar.totalText.visibility = View.GONE
        binding.toolbar.searchEditText.visibility = View.VISIBLE
        binding.toolbar.closeButton.visibility = View.VISIBLE
    }

    private fun uninstallApp() {
        // Records the queue size for the check in onResume before the system prompt takes over the
        // screen.
        pendingUninstallCount = uninstallQueue.size
        val packageName = uninstallQueue[0].applicationInfo.packageName
        // ACTION_DELETE with a package URI opens the system's uninstall confirmation for that app.
        // The result arrives as a package-removed broadcast, and this screen regains focus in
        // onResume.
        val intent = Intent(Intent.ACTION_DELETE).apply {
            data = Uri.parse(
                "package:$packageName"
            )
        }
        startActivity(intent)
        e_2.a().h()
        CoroutineScope(Dispatchers.IO).launch{
            // Removes the package from the entry snapshot so exitSearch does not put the app back
            // into the shared list.
            appsOnEntry = appsOnEntry.filterTo(ArrayList()) { it.applicationInfo.packageName != packageName }
        }

    }
}

/*
 * Shows the device's installed apps as a list or a three-column grid. The apps are loaded off the
 * main thread, ordered by a saved sort choice, and reloaded when a package is removed.
 * fetchInstalledApps fills sortedList, one of the sort methods replaces it with a reordered copy,
 * and updateListUi builds a fresh adapter over that copy, so adapter positions match sortedList. A
 * long press starts selection; selectedApps then feeds the share, uninstall and properties buttons
 * until exitSelectionMode clears it. The sort dialog calls back into setSortOrder, which saves the
 * choice under "sizeSortNumber" so the next load reuses it.
 */
package com.example.hazelfilemanager.ui.installedapps.searchinstalledapps

import app.extensions.PreferenceStore
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.listener.OnAppItemListener
import com.example.hazelfilemanager.ui.installedapps.InstalledAppsActivity
import app.browse.AppsAdapter
import app.browse.FilesAdapter
import app.home.BaseActivity
import app.binding.ActivitySearchInstalledAppsBinding
import filemanager.files.fileexplorer.R
import com.example.hazelfilemanager.ui.installedapps.searchinstalledapps.HelperFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.dialogs.OperationType
import app.dialogs.SortDialog
import app.extensions.AppState
import app.files.query.MitaRaRepository
import app.files.query.SortOrder
import app.model.ApplicationModel
import app.viewmodel.FileSortViewModel
import viewmodels.SearchInstalledAppsViewModel
import java.io.File

/**
 * Implements FileSortViewModel so a SortDialog can hand back a SortOrder, and OnAppItemListener so
 * both adapters report clicks, long clicks and selection changes here.
 */
class SearchInstalledApps :BaseActivity(),FileSortViewModel,OnAppItemListener {


    private lateinit var binding: ActivitySearchInstalledAppsBinding
    /**
     * Each sort replaces this with a new list instead of mutating it; the positions passed to
     * adapter callbacks index into it.
     */
    private lateinit var sortedList: ArrayList<ApplicationModel>
    private lateinit var sortedListBuffer: ArrayList<ApplicationModel>
    private lateinit var adapter: FilesAdapter
    private lateinit var gridAdapter: AppsAdapter
    /**
     * Null only until onCreate reads the preference; updateListUi tests it with == true, so null
     * would count as grid.
     */
    private var isListView: Boolean? = null
    private val viewModel: SearchInstalledAppsViewModel by viewModels()
    /**
     * Built on first use, which is the first tap on share, uninstall or properties.
     */
    private val helperFactory by lazy { HelperFactory(this) }

    // Apps currently selected in selection mode
    private val selectedApps = ArrayList<ApplicationModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchInstalledAppsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Defaults to true, so the first run shows the list layout.
        isListView = PreferenceStore.getInstance(this).prefs.getBoolean("isListView", true) ?: true
        sortedList = ArrayList<ApplicationModel>()
        sortedListBuffer = ArrayList<ApplicationModel>()
        fetchInstalledApps()
        binding.searchToolBar.editTextSearchBar.requestFocus()

        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addDataScheme("package")
        }
        // Unregistered in onDestroy. The "package" data scheme is required because removal
        // broadcasts carry a package: URI, and a filter with no data scheme does not match intents
        // that carry data.
        registerReceiver(appReceiver, filter)

        binding.searchToolBar.ivLeftMenu.setOnClickListener {
            handleBackNavigation()
        }

        binding.searchToolBar.ivSearchOrSort.setOnClickListener {
            // The view model gets the current layout as a boolean and may report a new one through
            // the callback; changing the field alone does not rebuild the adapter, that happens in
            // the next updateListUi.
            viewModel.onLayoutToggleClick(isListView == true) { newValue ->
                isListView = newValue   // update the UI field here
            }
        }

        binding.searchToolBar.ivCross.setOnClickListener {
            exitSelectionMode()
        }


        viewModel.events.observe(this) { event ->
            when (event) {
                SearchInstalledAppsViewModel.Event.ShowFilterOption -> {
                    // Both arguments are this activity: the context, and the FileSortViewModel
                    // whose setSortOrder receives the chosen order.
                    SortDialog(this, this).show()
                }
            }
        }

        binding.shareParent.setOnClickListener {
            if (selectedApps.isNotEmpty()) {
                // shareList refers to selectedApps itself, not a copy.
                val shareList = selectedApps
                helperFactory.getTxtAppHelper()
                    .shareTxtApps(shareList)
            }
        }

        binding.uninstallParent.setOnClickListener {
            if (selectedApps.isNotEmpty()) {
                // The uninstall helper gets pendingApps, a separate list, so when the removal
                // broadcast runs exitSelectionMode and clears selectedApps, the list handed to the
                // helper is not emptied.
                pendingApps.clear()
                pendingApps.addAll(selectedApps)
                helperFactory.getUninstallHelper()
                    .uninstallFiles(pendingApps)
            }
        }


        binding.propertiesParent.setOnClickListener {
            if (selectedApps.isNotEmpty()) {
                // Only the first selected app is shown, even when several are selected.
                helperFactory.getTxtAppHelper()
                    .showProperties(selectedApps[0])
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun handleBackNavigation() {
        if (AppState.isSelectionMode) {
            exitSelectionMode()
        } else {
            startActivity(Intent(this, InstalledAppsActivity::class.java))
            finish()
        }
    }

    /**
     * Each branch stores the index that fetchInstalledApps maps back to the same sort; for
     * example, ATOZ stores 4, and the next load then calls sortByName. commit writes synchronously
     * before the sort runs.
     */
    override fun setSortOrder(option: SortOrder) {
        when (option) {
            SortOrder.NEWFIRST -> {
                PreferenceStore.getInstance(this).prefs.edit()?.putInt("sizeSortNumber", 0)?.commit()
                sortByDateDescending()
            }
            SortOrder.OLDFIRST -> {
                PreferenceStore.getInstance(this).prefs.edit()?.putInt("sizeSortNumber", 1)?.commit()
                sortByDateAscending()
            }
            SortOrder.LARGEFIRST -> {
                PreferenceStore.getInstance(this).prefs.edit()?.putInt("sizeSortNumber", 2)?.commit()
                sortBySizeDescending()
            }
            SortOrder.SMALLFIRST -> {
                PreferenceStore.getInstance(this).prefs.edit()?.putInt("sizeSortNumber", 3)?.commit()
                sortBySizeAscending()
            }
            SortOrder.ATOZ -> {
                PreferenceStore.getInstance(this).prefs.edit()?.putInt("sizeSortNumber", 4)?.commit()
                sortByName()
            }
            SortOrder.ZTOA -> {
                PreferenceStore.getInstance(this).prefs.edit()?.putInt("sizeSortNumber", 5)?.commit()
                sortByNameDescending()
            }
        }
    }

    private val pendingApps = ArrayList<ApplicationModel>()


    private fun fetchInstalledApps() {
        // Read before launching, so the coroutine uses the index stored at call time; the default
        // of 0 means newest first.
        val savedSortNumber = PreferenceStore.getInstance(this).prefs.getInt("sizeSortNumber", INITIAL_SORT_INDEX)
        lifecycleScope.launch {
            viewModel.setProgressLiveData(true)
            // Only the load runs on Dispatchers.IO; the sorts and adapter rebuilds after it run on
            // the main thread that lifecycleScope uses.
            sortedList = withContext(Dispatchers.IO) { MitaRaRepository().getAllInstalledApps(applicationContext) }

            // Apply initial sorting
            when (savedSortNumber) {
                // A stored value outside 0 to 5 matches no branch, so no sort runs and
                // updateListUi is not called for this load.
                0 -> sortByDateDescending()
                1 -> sortByDateAscending()
                2 -> sortBySizeDescending()
                3 -> sortBySizeAscending()
                4 -> sortByName()
                5 -> sortByNameDescending()
            }

            sortedListBuffer.addAll(sortedList)
        }
    }

    /**
     * Builds a new adapter on each call, bound to whichever list sortedList holds now.
     */
    private fun setupGridView() {
        gridAdapter = AppsAdapter(this, sortedList).apply {
            onItemClick = this@SearchInstalledApps
        }
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(this@SearchInstalledApps, 3)
            adapter = gridAdapter
        }
        // Shows the empty-state view when there are no apps and hides it otherwise.
        binding.noFileIV.root.visibility = if (sortedList.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun setupListView() {
        adapter = FilesAdapter(this, sortedList).apply {
            onItemClick = this@SearchInstalledApps
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@SearchInstalledApps)
            adapter = this@SearchInstalledApps.adapter
        }
        binding.noFileIV.root.visibility = if (sortedList.isEmpty()) View.VISIBLE else View.GONE
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun exitSelectionMode() {
        // The flag is cleared first, so onSelectionChanged ignores taps from here on.
        AppState.isSelectionMode = false
        selectedApps.clear()
        // Clears each item's isSelected flag as well as the selectedApps list.
        sortedList.forEach { it.isSelected = false }
        // The adapter the list shows now: the layout choice may have changed since it was built,
        // and before the first load none is built.
        binding.recyclerView.adapter?.notifyDataSetChanged()
        binding.optionsCL.visibility = View.GONE
        binding.searchToolBar.ivCross.visibility = View.GONE
        binding.searchToolBar.tvCount.visibility = View.GONE
        binding.searchToolBar.editTextSearchBar.visibility = View.VISIBLE
        binding.searchToolBar.ivSearchOrSort.visibility = View.VISIBLE
    }

    /**
     * Toggles the app at position; contains and remove use ApplicationModel's equals. For example,
     * with two apps selected, tapping one leaves "1 selected"; tapping the last one empties the
     * list and leaves selection mode.
     */
    override fun onSelectionChanged(position: Int) {
        if (AppState.isSelectionMode) {
            if (selectedApps.contains(sortedList[position])) {
                selectedApps.remove(sortedList[position])
                binding.searchToolBar.tvCount.text = "${selectedApps.size} ${getString(R.string.selected)}"
            } else {
                selectedApps.add(sortedList[position])
                binding.searchToolBar.tvCount.text = "${selectedApps.size} ${getString(R.string.selected)}"
            }

            if (selectedApps.isEmpty()) exitSelectionMode() // Auto-exit if empty
        }
    }

    /**
     * Starts a selection only when nothing is selected, so a long press during selection does
     * nothing.
     */
    override fun onLongClicked(position: Int) {
        if (selectedApps.isEmpty()) {
            selectedApps.add(sortedList[position]) // Add selected item
            binding.optionsCL.visibility = View.VISIBLE // Show options
            binding.searchToolBar.ivCross.visibility = View.VISIBLE
            binding.searchToolBar.tvCount.visibility = View.VISIBLE
            binding.searchToolBar.editTextSearchBar.visibility = View.GONE
            binding.searchToolBar.ivSearchOrSort.visibility = View.GONE
            binding.searchToolBar.tvCount.text = "${selectedApps.size} ${getString(R.string.selected)}"
        }
    }
    private val appReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // An updated app is removed and added again under the same name; it stays listed.
            if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return
            val packageName = intent.data!!.encodedSchemeSpecificPart
            // Selection is dropped before reloading because the selected items belong to the list
            // that the reload replaces.
            exitSelectionMode()
                fetchInstalledApps() // Refresh list after uninstall
        }
    }
    companion object {
        /**
         * Index 0 maps to sortByDateDescending in fetchInstalledApps.
         */
        private const val INITIAL_SORT_INDEX = 0

    }
    /**
     * Called at the end of every sort. A new adapter is built rather than notifying the old one,
     * because the sort replaced the list object the old adapter holds.
     */
    private fun updateListUi() {
        binding.progressBarLoading.visibility = View.GONE
        if (isListView == true) {
            setupListView()
        } else {
            setupGridView()
        }
        if (sortedList.isEmpty()) {
            binding.noFileIV.root.visibility = View.VISIBLE
        }
    }


    private fun sortByDateDescending() {
        // Uses the modification time of the APK path. File.lastModified returns 0 for a missing
        // file, so such apps end up last here and first in the ascending sort.
        sortedList = sortedList.sortedByDescending { File(it.applicationInfo.sourceDir).lastModified() }.toCollection(ArrayList())
        updateListUi()
    }

    private fun sortByDateAscending() {
        sortedList = sortedList.sortedBy { File(it.applicationInfo.sourceDir).lastModified() }.toCollection(ArrayList())
        updateListUi()
    }

    private fun sortBySizeDescending() {
        // The arguments are swapped to reverse the order: comparing an app of 10 bytes with one of
        // 30 gives 30.compareTo(10), a positive result, so the 30-byte app comes first.
        val newList = sortedList.sortedWith { appInfo1, appInfo2 ->
            val size1 = File(packageManager.getApplicationInfo(appInfo2.applicationInfo.packageName, 0).publicSourceDir).length()
            val size2 = File(packageManager.getApplicationInfo(appInfo1.applicationInfo.packageName, 0).publicSourceDir).length()
            size1.compareTo(size2)
        }
        sortedList = newList.toCollection(ArrayList())
        updateListUi()
    }

    private fun sortBySizeAscending() {
        // Each comparison makes two getApplicationInfo calls, so sorting 100 apps makes roughly
        // 1,300 lookups.
        val newList = sortedList.sortedWith { appInfo1, appInfo2 ->
            val size1 = File(packageManager.getApplicationInfo(appInfo1.applicationInfo.packageName, 0).publicSourceDir).length()
            val size2 = File(packageManager.getApplicationInfo(appInfo2.applicationInfo.packageName, 0).publicSourceDir).length()
            size1.compareTo(size2)
        }
        sortedList = newList.toCollection(ArrayList())
        updateListUi()
    }

    private fun sortByName() {
        // Orders by the name field in its natural order.
        sortedList = sortedList.sortedBy { it.name }.toCollection(ArrayList())
        updateListUi()
    }

    private fun sortByNameDescending() {
        sortedList = sortedList.sortedByDescending { it.name }.toCollection(ArrayList())
        updateListUi()
    }




    override fun onItemClicked(app: ApplicationModel) {
        // The guard stops a quick second tap from opening a second settings screen before this
        // activity resumes.
        if (!settingsOpened) {
            settingsOpened = true
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // Builds a package: URI for the tapped app, which the app details settings screen
                // needs to know which app to show.
                data = Uri.fromParts("package", app.applicationInfo.packageName,
                    null)
            })
        }
    }

    /** No copy / move / extract sheet opens from this screen. */
    override fun onDestinationChosen(path: String, type: OperationType) {
    }

    /**
     * Reset in onResume, so item clicks work again after returning from settings.
     */
    var settingsOpened = false
    /**
     * Back leaves selection mode first; only a back press outside selection returns to
     * InstalledAppsActivity.
     */
    override fun onBackPressed() {
        handleBackNavigation()
    }
    override fun onResume() {
        super.onResume()
        settingsOpened = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(appReceiver)
    }

    fun onSearchQueryChanged(query: String) {

    }
}

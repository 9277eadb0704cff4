/*
 * Hosts the two tabs in a ViewPager2 through AppsPagerAdapter and is the FileSortViewModel that
 * their dialogs report to. onCreate reads the extras and the list-view preference, puts
 * FileFragment into apps mode and AppState into the APK folder type before the pager is built,
 * then wires the toolbar buttons to shared click handlers. Sort and destination choices come back
 * through the interface methods, and results of screens started with launcher refresh the files
 * tab.
 */
package com.example.hazelfilemanager.ui.apps

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.adapter.ViewClickListener
import app.binding.ActivityAppsBinding
import app.browse.AppsPagerAdapter
import app.dialogs.OperationType
import app.extensions.AppState
import app.extensions.PreferenceStore
import app.extensions.ToastUtils
import app.files.query.SortOrder
import app.home.BaseActivity
import app.home.ClickHandler
import app.home.SwitchClickListener
import app.home.ViewClickDispatcher
import app.viewmodel.FileSortViewModel
import apps.AppsViewModel
import com.example.hazelfilemanager.ui.media.file.FileFragment
import com.google.android.material.tabs.TabLayoutMediator
import filemanager.files.fileexplorer.R
import model.ActivitySource
import model.FolderType

/**
 * The apps screen: the installed apps (AppsFragment) and the APK files (FileFragment in apps
 * mode) as two tabs, with search, grid / list, sort and select-all in the toolbar. Started with
 * "is_sd_card" and "from_activity".
 */
class AppsActivity : BaseActivity(), FileSortViewModel {
    lateinit var binding: ActivityAppsBinding
    lateinit var appsPagerAdapter: AppsPagerAdapter
    var isGridView = false
    var isSdCard = false
    var fromActivity: ActivitySource = ActivitySource.MainActivity

    /** What the search button searches: 0 the installed apps, 1 the APK files (the tab on show). */
    var searchType = 0

    private val viewModel: AppsViewModel by viewModels()

    /** The tab on show. */
    val currentItem: Int get() = binding.viewPager.currentItem

    /** Screens opened from here (APK search, folder browser) report back through it. */
    val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK && appsPagerAdapter.filesFragment.isAdded) {
                // Refreshes only on RESULT_OK and while the fragment is attached. The launcher
                // itself is registered at construction, because registerForActivityResult must be
                // called before the activity starts.
                appsPagerAdapter.filesFragment.refresh(true)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        isSdCard = intent.getBooleanExtra("is_sd_card", false)
        // An index outside ActivitySource's values falls back to MainActivity.
        fromActivity = ActivitySource.values().getOrNull(intent.getIntExtra("from_activity", 0))
            ?: ActivitySource.MainActivity
        // The files tab lists APK files and treats this screen as its host.
        FileFragment.isAppsMode = true
        // Set before the pager adapter exists, so the files tab is built with the APK settings.
        AppState.folderType = FolderType.APKS
        // The preference stores list view and defaults to true, so grid stays off until the user
        // switches.
        isGridView = !PreferenceStore.getInstance(this).getBoolean("is_apps_list_view", true)
        binding.toolbar.gridViewIcon.setImageResource(if (isGridView) R.drawable.ic_grid_view else R.drawable.ic_list_view)

        appsPagerAdapter = AppsPagerAdapter(this)
        binding.viewPager.adapter = appsPagerAdapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getString(if (position == 0) R.string.installed_apps else R.string.apk_files)
        }.attach()
        // searchType follows the tab on show, so the search button targets that tab.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                searchType = position
            }
        })

        binding.toolbar.backButton.setOnClickListener(app.adapter.ClickHandler(this, 9))
        binding.toolbar.searchIcon.setOnClickListener(ClickHandler(this, 8))
        binding.toolbar.gridViewIcon.setOnClickListener(ViewClickDispatcher(this, 9))
        binding.toolbar.menuIcon.setOnClickListener(SwitchClickListener(this, 10))
        binding.toolbar.selectAllIcon.setOnClickListener(ViewClickListener(this, 9))
        // backCallback is initialised at construction, although it is declared further down.
        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onResume() {
        super.onResume()
        bindPlayer(binding.layoutMusic)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared here so that FileFragments of other screens do not stay in apps mode.
        FileFragment.isAppsMode = false
    }

    /**
     * The toolbar of selection mode ("N selected" and select-all) while [selectedCount] apps are
     * selected, the plain one at 0.
     */
    fun updateToolbar(selectedCount: Int) {
        val selecting = selectedCount > 0
        binding.toolbar.titleText.text =
            if (selecting) getString(R.string.selected_text, selectedCount) else getString(R.string.apps)
        binding.toolbar.selectAllIcon.visibility = if (selecting) View.VISIBLE else View.GONE
        // The select-all icon is active only when every installed app is selected. For example, 5
        // of 5 shows ic_select_all and 3 of 5 shows the inactive icon; a null list never matches.
        binding.toolbar.selectAllIcon.setImageResource(
            if (selectedCount == AppState.installedApps.value?.size) R.drawable.ic_select_all else R.drawable.ic_select_all_inactive
        )
        // Search, grid and menu are hidden while selecting and come back at 0.
        val plain = if (selecting) View.GONE else View.VISIBLE
        binding.toolbar.searchIcon.visibility = plain
        binding.toolbar.gridViewIcon.visibility = plain
        binding.toolbar.menuIcon.visibility = plain
    }

    /** Reloads the list of the tab on show ("Refresh" in the more sheet). */
    fun refreshCurrentPage() {
        if (currentItem == 0) {
            viewModel.loadInstalledApps(this, true)
        } else if (appsPagerAdapter.filesFragment.isAdded) {
            appsPagerAdapter.filesFragment.refresh(true)
        }
    }

    /** The copy / move / extract destination of the APK files tab. */
    override fun onDestinationChosen(path: String, type: OperationType) {
        // Starts the operation through ToastUtils with launcher, so its result refreshes the files
        // tab.
        ToastUtils.startOperation(this, path, type, launcher)
    }

    /** Saves the order chosen in the sort dialog and re-sorts both tabs. */
    override fun setSortOrder(order: SortOrder) {
        // Stored as the enum ordinal, which the SortComparator numbers follow, so reordering
        // SortOrder would change what saved values mean.
        PreferenceStore.getInstance(this).putInt("sizeSortNumber", order.ordinal)
        // The installed list is re-sorted only once loaded; an empty or null list is skipped.
        if (!AppState.installedApps.value.isNullOrEmpty()) viewModel.sortList(this)
        if (appsPagerAdapter.filesFragment.isAdded) appsPagerAdapter.filesFragment.refresh(true)
    }

    /** Back leaves the apps selection first, then the screen. */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val appsFragment = appsPagerAdapter.appsFragment
            // On the APK tab, or with nothing selected, Back finishes the screen at once.
            if (currentItem == 0 && appsFragment.selectedApps.isNotEmpty()) {
                appsFragment.deselectAll()
            } else {
                finish()
            }
        }
    }
}

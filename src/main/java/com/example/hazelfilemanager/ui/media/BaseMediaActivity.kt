/*
 * Shows a two-page media screen for images, videos or audio, with a Files page and a Folders page,
 * and chooses the media type and title from the launching intent's extras. onCreate stores the
 * type in the shared AppState, builds the pager adapter, hands this activity to both of its
 * fragments, and names the tabs. The fragments call back through the MediaScreenHost methods to
 * switch the toolbar between its normal and selection layouts and to lock the tabs. Toolbar clicks
 * and back navigation go through AppState flags and lambdas, which onResume refills each time the
 * screen comes to the front.
 */
package com.example.hazelfilemanager.ui.media

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.media.filesactivityasfragment.FilesActivityAsFragment
import com.example.hazelfilemanager.ui.storage.StorageActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import filemanager.files.fileexplorer.R
import app.adapter.MainPagerAdapter
import app.home.BaseActivity
import app.binding.TabsBinding
import app.dialogs.OperationType
import model.ActivitySource
import model.FolderType
import app.extensions.Analytics
import app.extensions.AppState
import app.extensions.PreferenceStore
import app.extensions.extractArchive
import app.extensions.gridViewPreference
import app.extensions.ToastUtils.showToast
import app.files.query.SortOrder
import app.logging.AppLogger
import app.selection.MediaScreenHost
import app.viewmodel.FileSortViewModel
import app.zip.FileOperationCallback
import app.adapter.ClickHandler
import app.adapter.ViewClickListener
import app.home.ViewClickDispatcher
import app.home.ClickHandler as HomeClickHandler
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseMediaActivity : BaseActivity(), FileSortViewModel, MediaScreenHost {

    /**
     * Inflated in onCreate; every method that touches views assumes onCreate has already run.
     */
    lateinit var binding: TabsBinding
    lateinit var mediaPagerAdapter: MainPagerAdapter
    /**
     * Read from the stored grid preference for the current folder type; it only decides which
     * toolbar icon is shown at creation.
     */
    var isGridView = false
    /**
     * 0 means the Files page and 1 the Folders page; back navigation and the tab listener use it
     * to pick which fragment should navigate up.
     */
    var currentTabIndex = 0
    /**
     * Set once in onCreate; hideSelectionToolbar puts it back after the selected-count text has
     * replaced it.
     */
    private var title: String = ""
    private var isSelectionActive = false
    private var isRefreshPending = false
    var isSortingEnabled = false

    var isSdCard = false
    var filesFragment: FilesActivityAsFragment? = null
    /**
     * Decides which AppState back callback runs when the screen closes; fromActivity instead goes
     * to the fragments and picks the audio title.
     */
    private var observedFromActivity: ActivitySource = ActivitySource.MainActivity
    var fromActivity: ActivitySource = ActivitySource.MainActivity
    companion object{
        const val DEFAULT_TAB = 0
    }
    /**
     * Registered as a field initializer so it exists before the activity starts. When the launched
     * screen returns, the pager jumps back to the remembered tab without animation.
     */
    val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        binding.viewPager.setCurrentItem(currentTabIndex, false)
    }
    /**
     * Throttles refresh requests to one per second across screens, because the last time is kept
     * in AppState. For example, with lastRefreshTime at 10000, a call at 10400 is skipped, while a
     * call at 11000 goes through and stores 11000.
     */
    override fun refreshOnUiThread() {
        runOnUiThread {
            val refreshIntervalMillis = 1000L
            val currentTime = System.currentTimeMillis()
            if (!isRefreshPending && currentTime - AppState.lastRefreshTime >= refreshIntervalMillis) {
                AppState.lastRefreshTime = currentTime
                isRefreshPending = true
                isRefreshPending = false

            }

        }
    }

    private fun handleBackNavigation() {
        // Inside a folder, back moves up one level in the fragment of the current tab; only at the
        // top level does the activity finish and tell the previous screen through its AppState
        // callback.
        if (AppState.isInsideFolder) {
            if (currentTabIndex == 0) {
                mediaPagerAdapter.filesFragment.navigateUp()
            } else {
                mediaPagerAdapter.foldersFragment.navigateUp()
            }
        } else {
            finish()
            if (observedFromActivity == ActivitySource.MainActivity) {
                AppState.onMainBack?.invoke(true)
            } else if (observedFromActivity == ActivitySource.MitaRa) {
                AppState.onAnalyseBack?.invoke(true)
            }
            AppState.onMainBack?.invoke(true)
        }
    }

    /**
     * Enabled from the start, so the system back gesture always takes the same path as the toolbar
     * back button.
     */
    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackNavigation()
        }
    }


    /**
     * Uses a format string, so the count is shown within the localized "selected" text.
     */
    override fun updateSelectedCount(count: Int) {
        binding.toolbar.titleText.text =
            getString(R.string.selected_text, count)
    }

    /**
     * Hides grid, more and search while items are selected and locks the tabs, so the selection
     * cannot move to the other page.
     */
    override fun showSelectionToolbar() {
        binding.toolbar.selectAllIcon.visibility = View.VISIBLE

        binding.toolbar.gridViewIcon.visibility = View.GONE
        binding.toolbar.moreIcon.visibility=View.GONE
        binding.toolbar.searchIcon.visibility=View.GONE
        setTabsLocked(true)
    }

    override fun hideSelectionToolbar() {
        binding.toolbar.titleText.text = title
        binding.toolbar.selectAllIcon.visibility = View.GONE
        binding.toolbar.gridViewIcon.visibility = View.VISIBLE
        binding.toolbar.moreIcon.visibility = View.VISIBLE
        binding.toolbar.searchIcon.visibility = View.VISIBLE
        setTabsLocked(false)
    }

     /**
      * Turns off both swiping and tab taps; only tabs 0 and 1 are touched, which matches the two
      * labels set in onCreate.
      */
     fun setTabsLocked(locked: Boolean) {
        val tabLayout = binding.tabLayout
        if (locked) {
            binding.viewPager.isUserInputEnabled = false
            tabLayout.getTabAt(1)?.view?.isClickable = false
            tabLayout.getTabAt(0)?.view?.isClickable = false
        } else {
            binding.viewPager.isUserInputEnabled = true
            tabLayout.getTabAt(1)?.view?.isClickable = true
            tabLayout.getTabAt(0)?.view?.isClickable = true
        }
    }

     fun setFileFragmentMode(isSelectionMode: Boolean) {
        val filesFragment = mediaPagerAdapter.filesFragment
        if (isSelectionMode) {
            filesFragment.enableSelection()
        } else {
            filesFragment.disableSelection()
        }
    }

    override fun onDestinationChosen(fileName: String, operationType: OperationType) {
    }

    /**
     * Both pages reload, whichever page started the operation; only the delete flag is passed on.
     */
    override fun refreshFragments(isDeleteOperation: Boolean, isRenameOperation: Boolean) {
        mediaPagerAdapter.filesFragment.refresh(isDeleteOperation)

        mediaPagerAdapter.foldersFragment.refresh(isDeleteOperation)
    }

    private val tabSelectedListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // currentTabIndex still holds the page being left at this point, so it is that page's
            // fragment that leaves its open folder.
            if (AppState.isInsideFolder) {
                if (currentTabIndex == 0) {
                    mediaPagerAdapter.filesFragment.navigateUp()

                }else{
                    mediaPagerAdapter.foldersFragment.navigateUp()

                }
            }
            // The index comes from comparing the tab label with the Files label, not from
            // tab.position. Any other label gives 1.
            currentTabIndex = if (tab?.text == getString(R.string.files)){
                0
            } else{
                1
            }

            // Analytics are logged only for the Folders tab, and the event name depends on the
            // media type; any other type logs nothing.
            if (tab?.text == getString(R.string.files)) {

            } else {
                when (AppState.folderType) {
                    FolderType.IMAGE -> Analytics.logEvent(
                        this@BaseMediaActivity,
                        "files_images_folder_tab_click"
                    )
                    FolderType.VIDEO -> Analytics.logEvent(
                        this@BaseMediaActivity,
                        "files_videos_folder_tab_click"
                    )
                    FolderType.AUDIO -> Analytics.logEvent(
                        this@BaseMediaActivity,
                        "files_audio_folder_tab_click"
                    )
                    else -> Unit

                }

            }
        }
        override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
        override fun onTabReselected(tab: TabLayout.Tab?) = Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TabsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        isSdCard = intent.getBooleanExtra("is_sd_card", false)

        // Missing or unknown values keep the current default of MainActivity.
        val fromValue = intent.getIntExtra("from_activity", 0)
        fromActivity = when (fromValue) {
            ActivitySource.MainActivity.value -> ActivitySource.MainActivity
            ActivitySource.MoreActivity.value -> ActivitySource.MoreActivity
            ActivitySource.MitaRa.value -> ActivitySource.MitaRa
            else -> fromActivity
        }

        // Accepts two more sources than from_activity does; an unknown value also leaves
        // MainActivity in place.
        val observedValue = intent.getIntExtra("from_activity_from_observer", 0)
        observedFromActivity = when (observedValue) {
            ActivitySource.MainActivity.value -> ActivitySource.MainActivity
            ActivitySource.MoreActivity.value -> ActivitySource.MoreActivity
            ActivitySource.MitaRa.value -> ActivitySource.MitaRa
            ActivitySource.AppsActivity.value -> ActivitySource.AppsActivity
            ActivitySource.BaseMediaActivity.value -> ActivitySource.BaseMediaActivity
            else -> observedFromActivity
        }

        AppLogger.logger.tag = "BaseMediaActivity"
        AppLogger.logger.log("fromActivity: %s", fromActivity.value)

        // Any value other than the image or audio value, including a missing extra, falls through
        // to video.
        val folderTypeValue = intent.getIntExtra("folder_type", 0)
        when (folderTypeValue) {
            FolderType.IMAGE.value -> {
                AppState.folderType = FolderType.IMAGE
                title = getString(R.string.images)
            }
            FolderType.AUDIO.value -> {
                AppState.folderType = FolderType.AUDIO
                // Audio gets one title when opened from the More or Main screen and a different
                // one from anywhere else.
                title = if (fromActivity == ActivitySource.MoreActivity || fromActivity == ActivitySource.MainActivity) {
                    getString(R.string.audio)
                } else {
                    getString(R.string.musics)
                }
            }
            else -> {
                AppState.folderType = FolderType.VIDEO
                title = getString(R.string.videos)
            }
        }

        // Needs AppState.folderType, so it must come after the when block above.
        isGridView = gridViewPreference(AppState.folderType, this)
        binding.toolbar.titleText.text = title
        mediaPagerAdapter = MainPagerAdapter(this)
        // Both fragments are set up before the adapter is attached, so they already have their
        // host and storage flags when the pager first creates their views.
        mediaPagerAdapter.filesFragment.setup(this, isSdCard, fromActivity)
        mediaPagerAdapter.foldersFragment.setup(this, isSdCard, fromActivity)
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild either fragment.
        binding.viewPager.offscreenPageLimit = 2
        // The pager does not save or restore its own state with the parent view hierarchy.
        binding.viewPager.isSaveFromParentEnabled = false
        binding.viewPager.adapter = mediaPagerAdapter
        // These labels are the same strings that the tab listener compares to find the index.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, { tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.files)
                1 -> getString(R.string.folders)
                else -> throw IllegalArgumentException("Invalid tab position: $position")
            }
            tab.removeBadge()
        }).attach()

        if (isGridView) {
            (binding.toolbar.gridViewIcon as ImageView).setImageResource(R.drawable.ic_grid_view)
        } else {
            (binding.toolbar.gridViewIcon as ImageView).setImageResource(R.drawable.ic_list_view)
        }
        binding.toolbar.gridViewIcon.setOnClickListener {
            viewGrid()
        }
        binding.toolbar.searchIcon.setOnClickListener {
            // The number passed selects the action inside ClickHandler.
            ClickHandler(this, 15).onClick(it)
        }
        binding.toolbar.moreIcon.setOnClickListener {
            // The lambda is looked up on each click, so whatever handler onResume stored most
            // recently runs.
            AppState.onMenuClick.invoke(it)
        }

        binding.toolbar.selectAllIcon.setOnClickListener {
            AppState.onSelectAllClick.invoke()
        }
        binding.toolbar.backButton.setOnClickListener {
            handleBackNavigation()
        }

        // Lets other code close this screen through AppState; onDestroy clears it again.
        AppState.mediaListener = object : MediaActivityListener {
            override fun onMediaActivityFinished() {
                finish()
            }
        }
    }

    private fun viewGrid() {
        AppState.onGridViewChanged.invoke()
    }

     /**
      * Writes the order as a number from 0 to 5 on the IO dispatcher, then reloads both pages. For
      * example, ATOZ stores 4. Any other order leaves the stored value unchanged but still
      * triggers the reload.
      */
     override fun setSortOrder(sortingEnums: SortOrder) {
        lifecycleScope.launch(Dispatchers.IO) {
            val pref = PreferenceStore.getInstance(this@BaseMediaActivity)
            when (sortingEnums) {
                SortOrder.NEWFIRST -> pref.putInt("sizeSortNumber", 0)
                SortOrder.OLDFIRST -> pref.putInt("sizeSortNumber", 1)
                SortOrder.LARGEFIRST -> pref.putInt("sizeSortNumber", 2)
                SortOrder.SMALLFIRST -> pref.putInt("sizeSortNumber", 3)
                SortOrder.ATOZ -> pref.putInt("sizeSortNumber", 4)
                SortOrder.ZTOA -> pref.putInt("sizeSortNumber", 5)
                else -> {}
            }

            mediaPagerAdapter.filesFragment.refresh(true)
            mediaPagerAdapter.foldersFragment.refresh(true)
        }
    }

    override fun extractFile(fileData: FileData?, fileName: String?, extractHere: Boolean) {
        // fileData is required; a null value throws here before any extraction starts.
        extractArchive(fileData!!, File(fileName), extractHere, object : FileOperationCallback {
            override fun onStarted() {
                showProgressDialog(this@BaseMediaActivity, getString(R.string.extract_files))
            }
            override fun onCancelled() = Unit
            // The progress dialog is dismissed first, and a generic message is shown when the
            // error has no message.
            override fun onError(error: Throwable) {
                hideLoading()
             showToast(this@BaseMediaActivity, error?.message ?: getString(R.string.some_thing_went_wrong))
            }
            override fun onCompleted(target: String) {
                // The toast and dismissal run only while the activity is alive, but the selection
                // reset and the move to the extracted folder always happen.
                if (!isFinishing && !isDestroyed) {
                    Toast.makeText(applicationContext, getString(R.string.file_extracted), Toast.LENGTH_SHORT).show()
                    hideLoading()
                }
                setFileFragmentMode(false)
                // Opens the extracted target path with the same folder type; the launcher callback
                // restores this screen's tab on return.
                val intent = Intent(this@BaseMediaActivity, StorageActivity::class.java)
                intent.putExtra("folder_type", AppState.folderType.value)
                intent.putExtra("path",target)
                activityResultLauncher.launch(intent)
            }

        })
    }

    override fun onDestroy() {
        // Detaches the listener that onStart attached, before the views are torn down.
        binding.tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        super.onDestroy()
        AppState.mediaListener=null
        Log.e("BaseMediaActivity", "onDestroy BaseMediaActivity onDestroy called")
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Attaches the shared music player bar to this screen's layout.
        bindPlayer(binding.layoutMusic)
        // The toolbar's more, select-all and grid buttons run through AppState, so this screen's
        // handlers are set whenever it comes to the front.
        AppState.onMenuClick = { ViewClickDispatcher(this, 14).onClick(it) }
        AppState.onSelectAllClick = { HomeClickHandler(this, 11).onClick(binding.toolbar.selectAllIcon) }
        AppState.onGridViewChanged = { ViewClickListener(this, 14).onClick(binding.toolbar.gridViewIcon) }

        // Lets refreshes run again now that this screen is in front.
        AppState.isRefreshPaused = false
        Log.i("BaseMediaActivity", "onResume: ")
    }

    override fun onStart() {
        super.onStart()
        // The tab listener is attached here and removed in onDestroy; tab selections made before
        // onStart are not handled.
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener)

         // Tied to this activity's lifecycle, so the dispatcher drops the callback when the
         // activity is destroyed.
         onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }
}

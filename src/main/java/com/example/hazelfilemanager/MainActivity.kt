/*
 * Hosts a three-page pager (home, recent, settings) driven by a bottom navigation bar and runs the
 * storage and notification permission flow. On create it reads the SD card path on the IO
 * dispatcher, builds the pager, and either starts a storage request or hides the content overlay
 * and asks for notifications. Above Q, requestStoragePermissions watches the all-files-access op
 * and shows a dialog; at Q and below it uses the runtime prompt, whose result reaches
 * handleStorageResult. The dialog lives in storagePermissionDialog until onResume finds permission
 * held, dismisses it and reloads recent data.
 */
package com.example.hazelfilemanager

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import android.preference.PreferenceManager
import callbacks.ManageStorageResultCallback
import callbacks.NotificationResultCallback
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.ui.home.HomeFragment
import com.example.hazelfilemanager.ui.recent.RecentFragment
import com.example.hazelfilemanager.ui.settings.SettingsFragment
import app.binding.MainNavBinding
import app.dialogs.PermissionDialog
import model.FolderType
import app.dialogs.PermissionType
import app.extensions.Analytics
import app.extensions.AppState
import extensions.MainPagerAdapter
import app.extensions.PreferenceStore
import app.extensions.openFile
import com.example.hazelfilemanager.filemanager.model.FileData
import java.io.File
import app.extensions.getStoragePath
import app.extensions.hasStoragePermission
import app.extensions.onResultListener
import app.extensions.onUpdateListener
import filemanager.files.fileexplorer.R
import home.AppSettingsResultCallback
import app.home.BaseActivity
import home.BottomNavListener
import app.home.MainClickNoOpListener
import home.PermissionDialogKeyListener
import home.StorageWatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.listeners.ItemActionListener
import setup.NotificationSetup
import timber.log.Timber

class MainActivity : BaseActivity(), ItemActionListener {


    /**
     * Set in onCreate; backCallback and onResume read it, so neither may run before onCreate.
     */
    lateinit var binding: MainNavBinding
    var pagerAdapter: MainPagerAdapter? = null

    /**
     * Kept so back handling and permission results can reach the recent page; nulled in onDestroy,
     * which turns later calls through it into no-ops.
     */
    var recentFragment: RecentFragment? = null


    /**
     * Written as true once handleStorageResult finds no rationale is due; after that,
     * requestStoragePermissions at Q and below shows the open-settings dialog instead of the
     * system prompt.
     */
    val permissionDialogPrefKey = "SHOW_PERMISSION_DIALOGS"

    /**
     * The selected tab decides: home leaves the app, recent first leaves selection mode, and
     * recent or settings otherwise jump back to page 0, which onCreate fills with HomeFragment.
     */
    val backCallback = object : androidx.activity.OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when (binding.bottomNav.selectedItemId) {

                R.id.homeFragment -> {
                    finishAffinity()
                }

                R.id.recentFragment -> {
                    if (AppState.isSelectionMode) {
                        recentFragment?.clearSelection()
                        // Returning here makes one back press only clear the selection; a second
                        // press goes home.
                        return
                    }
                    // False skips the smooth scroll, so the page switches at once.
                    binding.viewPager.setCurrentItem(0,false)
                    binding.bottomNav.selectedItemId = R.id.homeFragment
                }

                R.id.settingsFragment -> {
                    binding.viewPager.setCurrentItem(0,false)
                    binding.bottomNav.selectedItemId = R.id.homeFragment
                }
            }

        }

    }



    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires; launched only from requestNotificationPermission.
     */
    val notificationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            NotificationResultCallback(this,7)
        )


    /**
     * Receives the return from the all-files-access settings screen opened by
     * requestManageAllFilesAccess.
     */
    val manageStorageLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult<Intent, ActivityResult>(StartActivityForResult(),
            ManageStorageResultCallback(this,5))

    /** normal storage permission launcher **/
    val storagePermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            val read = result[Manifest.permission.READ_EXTERNAL_STORAGE] ?: false
            // Only the read grant decides; a missing entry counts as denied and the write result
            // is ignored.
            handleStorageResult(read)
        }




    /** Opens a file handed over by another app ("fileUri") in its viewer. */
    val openFileLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult()) {}

    /**
     * Receives the return from this app's details screen opened by openAppSettings.
     */
    val appSettingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult<Intent , ActivityResult>(StartActivityForResult(),
            AppSettingsResultCallback(this,1))


    /**
     * Above Q the dialog offers all-files access; at Q and below the first request uses the
     * runtime prompt, and once the preference flag is set it goes straight to the open-settings
     * dialog.
     */
    fun requestStoragePermissions() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    val appOpsManager = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                    // Kept in the field so onDestroy can stop watching the op.
                    storageWatcher = StorageWatcher(this)
                    appOpsManager.startWatchingMode(
                        AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                        packageName,
                        storageWatcher!!
                    )
                } catch (e: Exception) {
                    // A failure to start watching is only printed; the dialog below is still
                    // shown.
                    e.printStackTrace()
                }
            }
            showStoragePermissionDialog(PermissionType.MANAGE_ALL)
        } else {
            val store =
                PreferenceStore.getInstance(this)
            // Defaults to false, so a first launch gets the system prompt.
            val showSetting = store.getBoolean(permissionDialogPrefKey, false)
            if (showSetting) {
                showStoragePermissionDialog(PermissionType.OPEN_SETTINGS)
                return
            }
            Timber.tag("MainActivity")
            Timber.d("getReadWritePermission: ")
            storagePermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            )
        }
    }


    /**
     * If a rationale is due (denied without "don't ask again") the request repeats; otherwise the
     * flag is written whether or not access was granted, then either the overlay is hidden and
     * recent data loads, or the open-settings dialog appears. Example: deny with "don't ask again"
     * gives rationale false and read false, so the flag becomes true and OPEN_SETTINGS shows.
     */
    fun handleStorageResult(normalStorage: Boolean) {
        Timber.tag("MainActivity")
        Timber.i("normalStorage %s", normalStorage)
        /**
         * return false when deny storage permission and never ask again also in oem
         */
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestStoragePermissions()
        } else {
            val store = PreferenceStore.getInstance(this)
            store.putBoolean(permissionDialogPrefKey, true)

            if(normalStorage) {
                // Only called; its return value is not used here, as in onResume.
                AppDatabase.getInstance(this)
                // The overlay has a click listener, which makes it clickable, so it takes touches
                // meant for the views beneath until hidden.
                binding.contentRoot.visibility =View.GONE
                recentFragment?.loadRecentData(true)
            } else {
                showStoragePermissionDialog(PermissionType.OPEN_SETTINGS)
            }
        }


    }


    /**
     * Runs only on API 33 and up, and only when the permission is not yet granted.
     */
    fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED
            ) {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * Non-null from first show until onResume dismisses it; guards against a second dialog and
     * picks the onResume branch.
     */
    var storagePermissionDialog: PermissionDialog? = null

    /**
     * Only the first call's type counts: while a dialog is up, a later call with another type, say
     * OPEN_SETTINGS after MANAGE_ALL, is ignored.
     */
    fun showStoragePermissionDialog(permissionType: PermissionType) {
        if (storagePermissionDialog == null) {
            // The activity goes in both as context and as the ItemActionListener argument, since
            // it implements that interface.
            storagePermissionDialog = PermissionDialog(this, permissionType,this).apply {
                // Requested before show, because a dialog's window features must be set before its
                // content is created.
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                // Not cancelable, so back presses and outside taps do not close it; keys go to the
                // listener set next.
                setCancelable(false)
                show()
                setOnKeyListener(PermissionDialogKeyListener(this,this@MainActivity, 1))
                Analytics.logEvent(this@MainActivity, "storage_permission_popup")
            }
        }
    }

    override fun onPermissionStateChanged() {

    }

    override fun onPermissionAction(permission: PermissionType) {

    }

    override fun openAppSettings() {
        Analytics.logEvent(this@MainActivity, "storage_permission_allow_btn_click")
        // Opens this app's own entry in system settings, identified by a "package:" URI built from
        // the package name.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        appSettingsLauncher.launch(intent)
    }

    /**
     * Only acts above Q; if all-files access is already held it moves on to the notification
     * request instead.
     */
    override fun requestManageAllFilesAccess() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (!Environment.isExternalStorageManager()) {
                Analytics.logEvent(this, "storage_permission_allow")
                Analytics.logEvent(this@MainActivity, "storage_permission_allow_btn_click")
                try {
                    val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.data = Uri.parse(String.format("package:%s", packageName))
                    // Targets this app's entry on the all-files-access screen; launch throws if no
                    // activity handles the intent.
                    manageStorageLauncher.launch(intent)
                } catch (e: Exception) {
                    Timber.tag("MainActivity")
                    Timber.e(e, "getManageAllAccessPermission: ")
                    try {

                        // Fallback with no package data opens the general all-files-access list,
                        // where the user must find the app.
                        val intent = Intent()
                        intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                        manageStorageLauncher.launch(intent)

                    } catch (exception: Exception) {
                        Timber.tag("MainActivity")
                        Timber.e(exception, "getManageAllAccessPermission: ")
                    }
                }
            }else{
                requestNotificationPermission()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag("MainActivity")
        Timber.d("onCreate: %s", savedInstanceState)
        binding = MainNavBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs alongside the rest of onCreate, so AppState.sdCardPath may still hold the previous
        // value while the pages are built.
        lifecycleScope.launch(Dispatchers.IO) {
            val sdPath = this@MainActivity.getStoragePath(true)
            AppState.sdCardPath = sdPath
            // The default preferences file name matches the one PreferenceManager uses; apply
            // writes the path asynchronously.
            getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(this@MainActivity),
                MODE_PRIVATE
            )
                .edit()
                .putString("sd_path", AppState.sdCardPath)
                .apply()
        }

        val listener = BottomNavListener(this)
        binding.bottomNav.setOnNavigationItemSelectedListener(listener)

        Timber.tag("MainActivity")
        Timber.i("setupViewPager: ")
        // Insertion order sets page indices: 0 home, 1 recent, 2 settings, which backCallback
        // relies on.
        pagerAdapter = MainPagerAdapter(supportFragmentManager)
        pagerAdapter?.fragments?.add(HomeFragment())
        val fragment = RecentFragment()
        recentFragment = fragment
        pagerAdapter?.fragments?.add(fragment)
        pagerAdapter?.fragments?.add(SettingsFragment())

        binding.viewPager.adapter = pagerAdapter
        // Keeps every page in memory, so switching tabs does not recreate fragments and
        // recentFragment stays the live instance.
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.setUserIntercept(false)

        binding.contentRoot.setOnClickListener(MainClickNoOpListener())
        // Without storage access the overlay stays visible until the permission flow hides it.
        if (!hasStoragePermission()){
            requestStoragePermissions()
        } else  {
            binding.contentRoot.visibility = View.GONE
            requestNotificationPermission()
        }

        // NotificationSetup runs here only below API 33.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            NotificationSetup.start(this, null)
        }
        Analytics.logEvent(this@MainActivity, "files_screen_displayed")
        // The extra is treated as a file system path: "/storage/emulated/0/a.pdf" gives the name
        // "a.pdf", and the file opens as a one-item list.
        intent.getStringExtra("fileUri")?.let { path ->
            val data = FileData(name = File(path).name, path = path)
            openFile(data, arrayListOf(data), openFileLauncher) {}
        }
    }

    /**
     * Set only by requestStoragePermissions on R and above.
     */
    var storageWatcher: StorageWatcher? =null

    /**
     * Clears shared listeners and stops the all-files-access watcher, so they do not keep
     * references to this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        Timber.tag("MainActivity")
        Timber.i("onDestroy: ")
        pagerAdapter = null
        recentFragment = null

        onResultListener = null
        onUpdateListener = null
        AppState.recentListener = null
        // Pairs with startWatchingMode in requestStoragePermissions.
        storageWatcher?.let { (getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager).stopWatchingMode(it) }
        storageWatcher = null
    }

    override fun onPause() {
        super.onPause()
        Timber.tag("MainActivity")
        Timber.i("onPause: ")
    }


    override fun onResume() {
        super.onResume()
        Timber.tag("MainActivity")
        Timber.i("onResume: ")


        bindPlayer(binding.pagerBinding)

        // Reset on every resume, whatever another screen set it to.
        AppState.folderType = FolderType.IMAGE

        if(storagePermissionDialog != null) {
            // The pending refresh is dropped here because this branch either does a full reload or
            // waits for permission.
            recentRefreshPending = false
            if(!hasStoragePermission()) {
                // Still no access: the dialog stays up and nothing else runs.
                return

            } else {
                AppDatabase.getInstance(this)
                Log.i("MainActivity", "onResume: dismiss")
                storagePermissionDialog?.dismiss()
                Analytics.logEvent(this@MainActivity, "main_screen_displayed")
                Analytics.logEvent(this@MainActivity, "storage_permission_dialog_destroy")
                storagePermissionDialog = null
                // A full refresh, since recent data could not load before access was granted.
                recentFragment?.loadRecentData(isRefresh = true)
                binding.contentRoot.visibility = View.GONE
            }

        }else {
            Timber.tag("MainActivity")
            Timber.i("refreshRecentData: %s", recentRefreshPending)
            // A set flag is consumed once, reusing the fragment's currentLoadParam for the reload.
            if (recentRefreshPending) {
                recentRefreshPending = false
                recentFragment?.let { it.loadRecentData(true, it.currentLoadParam) }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        Timber.tag("MainActivity")
        Timber.d("onStart: ")
        // Registered with this activity as lifecycle owner, so the dispatcher drops it once the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this,backCallback)
    }

    override fun onStop() {
        super.onStop()
        Timber.tag("MainActivity")
        Timber.i("onStop: ")
    }
    companion object {
        /**
         * Static, so it is shared by every instance and survives activity recreation within the
         * process; read and cleared in onResume.
         */
        @JvmField var recentRefreshPending = false

        /** Told (with false) when another screen opens a file's properties; no one listens by default. */
        @JvmField var activeCallback: ((Boolean) -> Unit)? = null
    }
}

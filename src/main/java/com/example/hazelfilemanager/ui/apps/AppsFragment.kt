package com.example.hazelfilemanager.ui.apps

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FragmentAppsBinding
import app.browse.AppsAdapter
import app.browse.FilesAdapter
import app.extensions.AppFileHandler
import app.extensions.AppState
import app.extensions.PreferenceStore
import app.home.ViewClickDispatcher
import app.listener.OnAppItemListener
import app.model.ApplicationModel
import apps.AppsViewModel
import app.extensions.showAppDetailsDialog

/**
 * The installed apps tab of AppsActivity: the shared AppState.installedApps in a list or a grid.
 * A long press starts selection mode; the selection can be shared (as APK files), uninstalled
 * (one system dialog after the other) or shown in a properties dialog. A tap outside selection
 * mode opens the system's App info screen.
 */
class AppsFragment : Fragment(), OnAppItemListener {
    var binding: FragmentAppsBinding? = null
    var hostActivity: AppsActivity? = null
    var isGridView = false
    val selectedApps = ArrayList<ApplicationModel>()
    var appsAdapter: AppsAdapter? = null
    var listAdapter: FilesAdapter? = null

    private val viewModel: AppsViewModel by activityViewModels()
    private val uninstallQueue = ArrayList<ApplicationModel>()
    private var uninstallPending = false
    private var pendingUninstallCount = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = context as? AppsActivity
    }

    override fun onDetach() {
        super.onDetach()
        hostActivity = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = FragmentAppsBinding.inflate(inflater, container)
        binding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        isGridView = !PreferenceStore.getInstance(requireContext()).getBoolean("is_apps_list_view", true)
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            binding.progressBar.visibility = if (loading == true) View.VISIBLE else View.GONE
        }
        AppState.installedApps.observe(viewLifecycleOwner) { showApps() }
        if (AppState.installedApps.value.isNullOrEmpty()) {
            viewModel.loadInstalledApps(requireContext().applicationContext, true)
        }
        binding.optionsLayout.shareParent.setOnClickListener { shareSelected() }
        binding.optionsLayout.uninstallParent.setOnClickListener {
            uninstallQueue.clear()
            uninstallQueue.addAll(selectedApps)
            if (uninstallQueue.isNotEmpty()) {
                uninstallPending = true
                uninstallNext()
            }
        }
        binding.optionsLayout.propertiesParent.setOnClickListener(ViewClickDispatcher(this, 10))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        requireContext().registerReceiver(packageReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addDataScheme("package")
        })
    }

    override fun onStop() {
        super.onStop()
        requireContext().unregisterReceiver(packageReceiver)
    }

    override fun onResume() {
        super.onResume()
        AppState.settingOpen = false
        // Back from a system uninstall dialog: go on with the next queued app.
        if (uninstallPending) {
            if (pendingUninstallCount == uninstallQueue.size) uninstallQueue.removeAt(0)
            if (uninstallQueue.isNotEmpty()) {
                uninstallNext()
            } else {
                uninstallPending = false
                deselectAll()
            }
        }
    }

    /** Drops an uninstalled app from the shared list. */
    private val packageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // An updated app is removed and added again under the same name; it stays listed.
            if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return
            val packageName = intent.data?.encodedSchemeSpecificPart ?: return
            val apps = AppState.installedApps.value ?: return
            selectedApps.removeAll { it.applicationInfo.packageName == packageName }
            if (apps.removeAll { it.applicationInfo.packageName == packageName }) {
                AppState.installedApps.value = apps
            }
        }
    }

    /** Shows the apps in the layout the user chose, or the empty view. */
    private fun showApps() {
        if (isGridView) showGridView() else showListView()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showGridView() {
        val binding = binding ?: return
        val apps = AppState.installedApps.value ?: ArrayList()
        listAdapter = null
        appsAdapter = AppsAdapter(hostActivity ?: return, apps).also { it.onItemClick = this }
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.adapter = appsAdapter
        binding.emptyView.root.visibility = if (apps.isEmpty()) View.VISIBLE else View.GONE
    }

    fun showListView() {
        val binding = binding ?: return
        val apps = AppState.installedApps.value ?: ArrayList()
        appsAdapter = null
        listAdapter = FilesAdapter(requireContext(), apps).also { it.onItemClick = this }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = listAdapter
        binding.emptyView.root.visibility = if (apps.isEmpty()) View.VISIBLE else View.GONE
    }

    /** Shows the selection count in the toolbar and the options bar while [count] apps are selected. */
    fun updateSelection(count: Int) {
        binding?.optionsLayout?.root?.visibility = if (count > 0) View.VISIBLE else View.GONE
        hostActivity?.updateToolbar(count)
    }

    /** Leaves selection mode: nothing selected, the rows redrawn plain. */
    @SuppressLint("NotifyDataSetChanged")
    fun deselectAll() {
        AppState.isSelectionMode = false
        selectedApps.clear()
        AppState.installedApps.value?.forEach { it.isSelected = false }
        appsAdapter?.notifyDataSetChanged()
        listAdapter?.notifyDataSetChanged()
        updateSelection(0)
    }

    fun showAppProperties(app: ApplicationModel) {
        hostActivity?.let { showAppDetailsDialog(it, app) }
        deselectAll()
    }

    /** Shares the selected apps' package files. */
    private fun shareSelected() {
        val context = hostActivity ?: return
        if (selectedApps.isEmpty()) return
        AppState.shareActionPressed = true
        AppFileHandler.shareApps(context, selectedApps)
        deselectAll()
    }

    /** Opens the system uninstall dialog for the first queued app. */
    private fun uninstallNext() {
        pendingUninstallCount = uninstallQueue.size
        val packageName = uninstallQueue[0].applicationInfo.packageName
        startActivity(Intent(Intent.ACTION_DELETE, Uri.parse("package:$packageName")))
    }

    override fun onItemClicked(app: ApplicationModel) {
        // One App info screen at a time; onResume clears the flag.
        if (AppState.settingOpen) return
        AppState.settingOpen = true
        startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", app.applicationInfo.packageName, null))
        )
    }

    override fun onSelectionChanged(position: Int) {
        val app = AppState.installedApps.value?.getOrNull(position) ?: return
        if (app.isSelected) {
            if (!selectedApps.contains(app)) selectedApps.add(app)
        } else {
            selectedApps.remove(app)
        }
        if (selectedApps.isEmpty()) deselectAll() else updateSelection(selectedApps.size)
    }

    override fun onLongClicked(position: Int) {
        val app = AppState.installedApps.value?.getOrNull(position) ?: return
        selectedApps.clear()
        selectedApps.add(app)
        updateSelection(selectedApps.size)
    }
}

/*
 * Shows storage usage on the home page. A StorageUsageViewModel exposes label and percent LiveData
 * for internal storage and the SD card, and calculateStorage fills them on an IO coroutine at
 * every onResume. The observers set up in onViewCreated push each value into the bound views. The
 * buttons hand this fragment to small handler objects, which call back into toggleLoading,
 * openMitaRa or openStorage. binding exists only between onCreateView and onDestroyView, so every
 * later use goes through a null check.
 */
package com.example.hazelfilemanager.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.binding.FragmentHomeBinding
import app.extensions.AppState
import app.extensions.ToastUtils
import app.home.OpenSdCardAnalysisClick
import app.home.OpenInternalAnalysisClick
import app.home.HomeSdCardClickLambda
import app.home2.BindPrimaryProgress
import app.home2.BindPrimaryText
import app.home2.BindSecondaryProgress
import app.home2.BindSecondaryText
import app.home2.StorageUsageViewModel
import app.home2.HomeUpgradeClick
import app.home2.LaunchHomeRefresh
import app.home2.OpenAudioClick
import app.home2.OpenImagesClick
import app.home2.OpenVideosClick
import app.home2.calculateStorage
import com.example.hazelfilemanager.MainActivity
import com.example.hazelfilemanager.ui.mitara.MitaRa
import com.example.hazelfilemanager.ui.storage.StorageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Page 0 of the main screen: internal storage (and the SD card when there is one), used and total,
 * and the buttons that open images, videos, audio, the storage browser and the storage analysis.
 */
class HomeFragment : Fragment() {
    /**
     * Null outside the view's lifetime; toggleLoading and onViewCreated read it through ?. or ?:,
     * so a callback that arrives after onDestroyView does nothing.
     */
    var binding: FragmentHomeBinding? = null

    /**
     * Null when the fragment is detached, or when the host is another activity, because of the
     * safe cast.
     */
    val mainActivity: MainActivity? get() = activity as? MainActivity
    val appContext: Context? get() = context?.applicationContext

    /**
     * Scoped to the fragment rather than its view, so values outlive a view recreation and the new
     * observers receive the last values at once.
     */
    private val viewModel: StorageUsageViewModel by viewModels()

    /** The storage model: fills the used / total texts and percents. */
    fun storageCalculator() = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val homeBinding = FragmentHomeBinding.inflate(inflater, container, false)
        binding = homeBinding
        return homeBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding, none of the observers or click handlers below are wired.
        val homeBinding = binding ?: return
        // The observers are tied to viewLifecycleOwner, so they stop with the view and are added
        // again for the next one; internal values go to the Secondary binders and SD card values
        // to the Primary ones.
        viewModel.internalStorageLabel.observe(viewLifecycleOwner, BindSecondaryText(this)::invoke)
        viewModel.internalPercent.observe(viewLifecycleOwner, BindSecondaryProgress(this)::invoke)
        viewModel.sdCardStorageLabel.observe(viewLifecycleOwner, BindPrimaryText(this)::invoke)
        viewModel.sdCardPercent.observe(viewLifecycleOwner, BindPrimaryProgress(this)::invoke)

        ToastUtils.setClickListener(OpenImagesClick(this), homeBinding.imagesButton)
        ToastUtils.setClickListener(OpenVideosClick(this), homeBinding.videosButton)
        ToastUtils.setClickListener(OpenAudioClick(this), homeBinding.audioButton)
        ToastUtils.setClickListener(HomeUpgradeClick(this), homeBinding.upgradeButton)
        ToastUtils.setClickListener(OpenInternalAnalysisClick(this), homeBinding.internalAnalyseButton)
        ToastUtils.setClickListener(OpenSdCardAnalysisClick(this), homeBinding.sdAnalyseButton)
        ToastUtils.setClickListener(HomeSdCardClickLambda(this), homeBinding.loadingView)
        // Opens the browser at AppState.rootPath; is_sd_card ends up false unless that path equals
        // AppState.sdCardPath.
        homeBinding.internalStorageCard.setOnClickListener { openStorage(this, AppState.rootPath) }
        // Replaced each time a view is created, so the refresh callback always points at the
        // latest fragment instance.
        AppState.mainRefreshCallback = LaunchHomeRefresh(this)
    }

    override fun onResume() {
        super.onResume()
        // Recomputed on every resume, off the main thread; the coroutine is cancelled with the
        // fragment's lifecycle.
        lifecycleScope.launch(Dispatchers.IO) { calculateStorage(this@HomeFragment) }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** Shows or hides the SD card figures while they load. */
    fun toggleLoading(show: Boolean) {
        // GONE rather than INVISIBLE, so the hidden view takes no space in the layout.
        binding?.loadingView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Opens the storage analysis of internal storage or, with [isSdCard], of the SD card. */
    fun openMitaRa(isSdCard: Boolean) {
        // The flag travels as the is_sd_card extra; false means internal storage.
        startActivity(Intent(requireContext(), MitaRa::class.java).putExtra("is_sd_card", isSdCard))
    }

    companion object {
        /** Told after a home-page button opened another screen. */
        @JvmField
        var activityCallback: (() -> Unit)? = null

        /** Opens the storage browser at [path]. */
        @JvmStatic
        fun openStorage(fragment: HomeFragment, path: String) {
            // is_sd_card is derived by comparing path with AppState.sdCardPath, and folder_type
            // carries the storageFolderType value current at the moment of the click.
            fragment.startActivity(
                Intent(fragment.requireContext(), StorageActivity::class.java)
                    .putExtra("path", path)
                    .putExtra("folder_type", AppState.storageFolderType.value)
                    .putExtra("is_sd_card", path == AppState.sdCardPath)
            )
        }
    }
}

/*
 * Shows the app's settings with their current values and connects each row to a handler object
 * that changes them. onViewCreated reads every setting once into the switches and texts. It places
 * one PreferenceStore in a Ref holder that the toggle handlers share, and then attaches the click
 * handlers. The flags actionInProgress, isPremiumRequested and isPurchaseShown are reset together
 * on every resume. The dialog fields hold the pickers that are currently open.
 */
package com.example.hazelfilemanager.ui.settings

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.adapter.ViewClickListener
import app.binding.FragmentSettingsBinding
import app.extensions.AppState
import app.extensions.PreferenceStore
import app.extensions.ToastUtils
import app.extensions.getDarkModeSetting
import app.extensions.getFileSizeLimit
import app.extensions.getLanguagePosition
import app.extensions.isAudioPlayerEnabled
import app.extensions.isImagePlayerEnabled
import app.extensions.isPdfPlayerEnabled
import app.extensions.isRecycleBinEnabled
import app.extensions.isShowHidden
import app.extensions.isVideoPlayerEnabled
import app.home.ClickHandler
import app.settings.handlers.SettingsActionLambda
import app.settings.handlers.SettingsFragmentOnClick
import app.settings.handlers.SettingsFragmentOnClickHandler
import app.settings.handlers.SettingsFragmentToggle
import app.settings.handlers.SettingsPremiumLambda
import app.settings.handlers.SettingsToggleListener
import filemanager.files.fileexplorer.R
import kotlin.jvm.internal.Ref

/**
 * Page 2 of the main screen: theme, language, hidden files, recycle bin, large-file size, the
 * built-in viewers and players, and the rows that go through PremiumHelper (premium, rate, share,
 * support, privacy policy, terms).
 */
class SettingsFragment : Fragment() {
    private var settingsBinding: FragmentSettingsBinding? = null
    /**
     * This accessor throws outside the span from onCreateView to onDestroyView. updateDarkModeUi
     * reads the nullable field instead, so it can be called at any time.
     */
    val binding: FragmentSettingsBinding get() = settingsBinding!!

    val fragmentContext: Context? get() = context
    val mainActivity: Activity? get() = activity

    /** A PremiumHelper screen (rate dialog, privacy policy) is being opened. */
    var actionInProgress = false

    /** The terms screen is being opened. */
    var isPremiumRequested = false

    /** The terms page was opened from this page and the user has not come back yet. */
    var isPurchaseShown = false

    var themeDialog: AlertDialog? = null
    var fileSizeDialog: AlertDialog? = null

    /** The picker dialog on screen, whichever it is. */
    var activeDialog: AlertDialog? = null

    /** The ad SDK's consent state; no ad SDK runs here, so it stays null. */
    var consentInformation: Any? = null

    /** The settings store the switches read and write. */
    private val tinyDB = Ref.ObjectRef<PreferenceStore?>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fragmentBinding = FragmentSettingsBinding.inflate(inflater, container, false)
        settingsBinding = fragmentBinding
        return fragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // The store is assigned before any handler is given the holder.
        tinyDB.element = PreferenceStore.getInstance(context)
        val b = binding
        b.hiddenFilesSwitch.isChecked = isShowHidden(context)
        b.recycleBinSwitch.isChecked = isRecycleBinEnabled(context)
        b.imageViewerSwitch.isChecked = isImagePlayerEnabled(context)
        b.musicPlayerSwitch.isChecked = isAudioPlayerEnabled(context)
        b.videoPlayerSwitch.isChecked = isVideoPlayerEnabled(context)
        b.documentViewerSwitch.isChecked = isPdfPlayerEnabled(context)
        // The saved size limit is formatted into the _MB string resource.
        b.fileSizeText.text = getString(R.string._MB, context.getFileSizeLimit())
        // getOrNull means that a saved position outside the language list leaves the text null,
        // which shows as empty.
        b.languageText.text = AppState.languages().getOrNull(context.getLanguagePosition())?.name
        updateDarkModeUi()

        b.themeRow.setOnClickListener(SettingsFragmentOnClick(1, this))
        b.languageRow.setOnClickListener(SettingsFragmentOnClickHandler(2, this))
        b.fileSizeRow.setOnClickListener(SettingsFragmentOnClickHandler(1, this))
        b.hiddenFilesRow.setOnClickListener(SettingsToggleListener(tinyDB, this, 0))
        b.imageViewerRow.setOnClickListener(SettingsToggleListener(tinyDB, this, 1))
        b.recycleBinRow.setOnClickListener(SettingsFragmentToggle(tinyDB, this, 0))
        b.musicPlayerRow.setOnClickListener(SettingsFragmentToggle(tinyDB, this, 1))
        // kind 5 of app.listeners.ActionClickListener: the video player switch
        b.videoPlayerRow.setOnClickListener(app.listeners.ActionClickListener(5, tinyDB, this))
        // action 3 of app.adapter.ActionClickListener: the document viewer switch
        b.documentViewerRow.setOnClickListener(app.adapter.ActionClickListener(3, tinyDB, this))

        ToastUtils.setClickListener(SettingsPremiumLambda(this), b.premiumRow)
        b.rateRow.setOnClickListener(SettingsFragmentOnClick(0, this))
        b.shareRow.setOnClickListener(ViewClickListener(this, 20))
        ToastUtils.setClickListener(SettingsActionLambda(this), b.supportRow)
        b.privacyRow.setOnClickListener(SettingsFragmentOnClickHandler(0, this))
        b.termsRow.setOnClickListener(ClickHandler(this, 17))
    }

    override fun onResume() {
        super.onResume()
        // Back from a PremiumHelper screen: its row may be used again.
        actionInProgress = false
        isPremiumRequested = false
        isPurchaseShown = false
    }

    override fun onDestroyView() {
        // Only the nullable field is cleared; after this point, a read through binding throws.
        settingsBinding = null
        super.onDestroyView()
    }

    /** Shows the theme in use (pref "dark_mode": light 0, dark 1, follow system 2). */
    fun updateDarkModeUi() {
        // The array order matches the stored values: 0 for light, 1 for dark and 2 for follow
        // system.
        val themes = intArrayOf(R.string.light, R.string.dark, R.string.system_default)
        val context = context ?: return
        // Any other stored value falls back to the system default; for example, 5 gives
        // system_default through getOrElse. Without a context or a view, the text is not touched.
        settingsBinding?.themeText?.setText(themes.getOrElse(getDarkModeSetting(context)) { R.string.system_default })
    }
}

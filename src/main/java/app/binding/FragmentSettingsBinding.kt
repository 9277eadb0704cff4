/*
 * Holds the settings page's views, found once when the binding is built through the companion
 * inflate. Each setting is a row paired with the control that shows its value: a TextView summary
 * for theme, language and file size, and a CompoundButton for the on/off options. The row and its
 * control are separate fields, so each can get its own listener.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import filemanager.files.fileexplorer.R

/** The settings page (R.layout.fragment_settings): one row per setting, a switch or a summary. */
class FragmentSettingsBinding private constructor(val root: View) {
    val themeRow: View = root.findViewById(R.id.themeRow)
    val themeText: TextView = root.findViewById(R.id.themeText)
    val languageRow: View = root.findViewById(R.id.languageRow)
    val languageText: TextView = root.findViewById(R.id.languageText)
    val hiddenFilesRow: View = root.findViewById(R.id.hiddenFilesRow)
    /**
     * Typed as CompoundButton, so the layout may use any checkable button, such as a Switch or a
     * CheckBox, and isChecked works on each.
     */
    val hiddenFilesSwitch: CompoundButton = root.findViewById(R.id.hiddenFilesSwitch)
    val recycleBinRow: View = root.findViewById(R.id.recycleBinRow)
    val recycleBinSwitch: CompoundButton = root.findViewById(R.id.recycleBinSwitch)
    val fileSizeRow: View = root.findViewById(R.id.fileSizeRow)
    val fileSizeText: TextView = root.findViewById(R.id.fileSizeText)
    val imageViewerRow: View = root.findViewById(R.id.imageViewerRow)
    val imageViewerSwitch: CompoundButton = root.findViewById(R.id.imageViewerSwitch)
    val musicPlayerRow: View = root.findViewById(R.id.musicPlayerRow)
    val musicPlayerSwitch: CompoundButton = root.findViewById(R.id.musicPlayerSwitch)
    val videoPlayerRow: View = root.findViewById(R.id.videoPlayerRow)
    val videoPlayerSwitch: CompoundButton = root.findViewById(R.id.videoPlayerSwitch)
    val documentViewerRow: View = root.findViewById(R.id.documentViewerRow)
    val documentViewerSwitch: CompoundButton = root.findViewById(R.id.documentViewerSwitch)

    // rows that go through PremiumHelper
    val premiumRow: View = root.findViewById(R.id.premiumRow)
    val rateRow: View = root.findViewById(R.id.rateRow)
    val shareRow: View = root.findViewById(R.id.shareRow)
    val supportRow: View = root.findViewById(R.id.supportRow)
    val privacyRow: View = root.findViewById(R.id.privacyRow)
    val termsRow: View = root.findViewById(R.id.termsRow)

    companion object {
        // @JvmStatic exposes inflate to Java as a static method of FragmentSettingsBinding.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentSettingsBinding(inflater.inflate(R.layout.fragment_settings, parent, attach))
    }
}

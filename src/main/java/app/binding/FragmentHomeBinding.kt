/*
 * Finds the home page's two storage cards once, at construction: each has a usage text, a percent
 * text, a progress bar and an analyse button. It also finds the category buttons and the upgrade
 * button.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import filemanager.files.fileexplorer.R

/** The home page (R.layout.fragment_home): storage cards and category buttons. */
class FragmentHomeBinding private constructor(val root: View) {
    // internal storage card
    val internalStorageCard: View = root.findViewById(R.id.internalStorageCard)
    /**
     * The fields read for the internal storage card are the secondary ones, so the ids listed here
     * decide which views they are.
     */
    val secondaryStorageText: TextView = root.findViewById(R.id.secondaryStorageText)
    val secondaryPercentText: TextView = root.findViewById(R.id.secondaryPercentText)
    val secondaryProgress: ProgressBar = root.findViewById(R.id.secondaryProgress)
    val internalAnalyseButton: View = root.findViewById(R.id.internalAnalyseButton)

    // SD card card, shown only when a card is present
    val loadingView: View = root.findViewById(R.id.loadingView)
    /**
     * Together with loadingView above and sdAnalyseButton below, the primary fields make up the
     * second card.
     */
    val primaryStorageText: TextView = root.findViewById(R.id.primaryStorageText)
    val primaryPercentText: TextView = root.findViewById(R.id.primaryPercentText)
    val primaryProgress: ProgressBar = root.findViewById(R.id.primaryProgress)
    val sdAnalyseButton: View = root.findViewById(R.id.sdAnalyseButton)

    val imagesButton: View = root.findViewById(R.id.imagesButton)
    val videosButton: View = root.findViewById(R.id.videosButton)
    val audioButton: View = root.findViewById(R.id.audioButton)
    val upgradeButton: View = root.findViewById(R.id.upgradeButton)

    companion object {
        // attach decides whether the page joins parent now; with attach true and a parent, root is
        // the parent itself.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentHomeBinding(inflater.inflate(R.layout.fragment_home, parent, attach))
    }
}

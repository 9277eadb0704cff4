package app.binding

import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** The views of InstalledAppsActivity (R.layout.activity_installed_apps), which looks them up itself. */
class ActivityInstalledAppsBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val layoutMusic: VideoItemBinding,
    @JvmField val noFileIV: NoFileBinding,
    @JvmField val optionsLayout: ConstraintLayout,
    @JvmField val progressBarLoading: ProgressBar,
    @JvmField val propertiesParent: RelativeLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val shareParent: RelativeLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val uninstallParent: RelativeLayout
)

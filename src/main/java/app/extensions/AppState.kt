package app.extensions

import android.os.Environment
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.model.ApplicationModel
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.services.AudioPlayerService
import com.example.hazelfilemanager.ui.media.MediaActivityListener
import model.FolderType

/** State the screens share while the app runs. */
object AppState {
    const val TAG = "AppState"

    /** A language the app offers: its name in that language and its locale code. */
    data class Language(val name: String, val code: String)

    private val languageList = listOf(
        Language("English", "en"),
        Language("Español", "es"),
        Language("Français", "fr"),
        Language("Deutsch", "de"),
        Language("Português", "pt"),
        Language("Русский", "ru")
    )

    @JvmStatic
    fun languages(): List<Language> = languageList

    /** Root of the internal (primary) storage. */
    @JvmStatic
    val rootPath: String get() = Environment.getExternalStorageDirectory().absolutePath

    /** Root of the SD card, "" while there is none. */
    @JvmField
    var sdCardPath = ""

    @JvmStatic
    val sdDataPath: String get() = "$sdCardPath/Android/data"

    @JvmStatic
    val sdObbPath: String get() = "$sdCardPath/Android/obb"

    /** Folder shown by the storage browser. */
    @JvmField
    var currentPath = ""

    /** What the current file list shows. */
    @JvmField
    var folderType = FolderType.IMAGE

    /** What the storage browser shows when opened at a storage root: its own grid / list choice. */
    @JvmField
    val storageFolderType = FolderType.STORAGE

    @JvmField
    var isFromRecycleBin = false

    /** The archive being extracted, null when none is. */
    @JvmField
    var currentExtraction: String? = null

    @JvmField
    var selectedArchive: FileData? = null

    /** A dialog of the app is on screen; pickers don't open a second one meanwhile. */
    @JvmField
    var isDialogShowing = false

    /** Folder chosen in the copy / move / extract sheet. */
    @JvmField
    var storagePath = ""

    /** The sheet was opened for a copy (not a move or extract). */
    @JvmField
    var isCopy = false

    /** The items selected on the current screen, handed to delete and the other actions. */
    @JvmField
    var selectedFiles = ArrayList<FileData>()

    /** Files handed to the file-operation service (copy, move, restore). */
    @JvmField
    var clipboardFiles = ArrayList<FileData>()

    /** The answer to "the file exists" holds for every clashing file (the dialog's "apply to all"). */
    @JvmField
    var isApplyToAll = false

    /** The file the "already exists" question is about. */
    @JvmField
    var pendingFile: FileData? = null

    @JvmStatic
    fun clearClipBoard() = clipboardFiles.clear()

    /** A list is in selection mode. */
    @JvmField
    var isSelectionMode = false

    @JvmField
    var selectedItemCount = 0

    /** An action on the selection is running, so another one does not start. */
    @JvmField
    var isActionPending = false

    /**
     * What to do once the user answered the SD-card (or folder) permission request: the grant
     * invokes it with the result.
     */
    @JvmField
    var sdPermissionCallback: ((Boolean) -> Unit)? = null

    @JvmField
    var needsSdPermission = false

    @JvmField
    var isSdCardRequested = false

    /** The user cancelled the running operation. */
    @JvmField
    var isCancelled = false

    /** The app is in the foreground (no screen is paused). */
    @JvmField
    var isPaused = false

    @JvmStatic
    fun isActive() = !isPaused

    @JvmField
    var isRestarting = false

    @JvmField
    var isLoading = false

    @JvmField
    var installedApps = MutableLiveData<ArrayList<ApplicationModel>>(ArrayList())

    /** Taps closer than 800 ms count once. */
    @JvmStatic
    fun isClickEnabled(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastTime < 800) return false
        lastTime = now
        return true
    }

    @JvmStatic
    fun isRunning() = AudioPlayerService.running

    @JvmStatic
    fun isPlaying() = AudioPlayerService.player?.isPlaying == true

    @JvmStatic
    fun isPlayerActive() = AudioPlayerService.running && AudioPlayerService.player != null

    // Screens opened from one another report back through these.
    @JvmField var mainRefreshCallback: ((Boolean) -> Unit)? = null
    @JvmField var appsRefreshCallback: ((Boolean) -> Unit)? = null
    @JvmField var filesRefreshCallback: ((Boolean) -> Unit)? = null
    @JvmField var mediaRefreshCallback: ((Boolean) -> Unit)? = null
    @JvmField var refreshCallback: ((Boolean) -> Unit)? = null
    @JvmField var onMainBack: ((Boolean) -> Unit)? = null
    @JvmField var onAnalyseBack: ((Boolean) -> Unit)? = null
    @JvmField var onBackHandler: ((Boolean) -> Unit)? = null
    @JvmField var onActivityClosed: ((Boolean) -> Unit)? = null
    @JvmField var onClosed: ((Boolean) -> Unit)? = null
    @JvmField var stateCallback: ((Boolean) -> Unit)? = null
    @JvmField var stateListener: ((Boolean) -> Unit)? = null
    @JvmField var searchStateListener: ((Boolean) -> Unit)? = null
    @JvmField var recentListener: ((Boolean) -> Unit)? = null
    @JvmField var contentObserver: ((Boolean) -> Unit)? = null

    @JvmField
    var mediaListener: MediaActivityListener? = null

    // The media screen's toolbar hands its clicks to the page on show.
    @JvmField var onMenuClick: (View) -> Unit = {}
    @JvmField var onSelectAllClick: () -> Unit = {}
    @JvmField var onGridViewChanged: () -> Unit = {}

    @JvmField
    var lastRefreshTime = 0L

    @JvmField var isRefreshNeeded = false
    @JvmField var isRefreshPaused = false
    @JvmField var isInsideFolder = false
    @JvmField var isItemOpening = false
    @JvmField var isSearchOpened = false
    @JvmField var isRenaming = false
    @JvmField var isLoadingStorageSizes = false
    @JvmField var isSortedMode = false
    @JvmField var isUseCoroutines = false
    @JvmField var propertiesShown = false
    @JvmField var pdfOpened = false
    @JvmField var resumeFlag = false
    @JvmField var settingOpen = false
    @JvmField var shareActionPressed = false
    @JvmField var flag = false

    /** Search history shown by the search screens. */
    @JvmField
    val historyItems = ArrayList<String>()
}

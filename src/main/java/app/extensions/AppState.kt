package app.extensions

import android.os.Environment
import com.example.hazelfilemanager.filemanager.model.FileData
import model.FolderType

/** State the screens share while the app runs. */
object AppState {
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

    @JvmField
    var currentFolderType = FolderType.IMAGE

    @JvmField
    var isFromRecycleBin = false

    /** The archive being extracted, null when none is. */
    @JvmField
    var currentExtraction: String? = null

    /** A dialog of the app is on screen; pickers don't open a second one meanwhile. */
    @JvmField
    var isDialogShowing = false

    /** Folder chosen in the copy / move / extract sheet. */
    @JvmField
    var storagePath = ""

    /** The sheet was opened for a copy (not a move or extract). */
    @JvmField
    var isCopy = false

    /** Files handed to the file-operation service (copy, move, restore). */
    @JvmField
    var clipboardFiles = ArrayList<FileData>()

    /** The app is in the foreground (no screen is paused). */
    @JvmField
    var isPaused = false

    @JvmStatic
    fun isActive() = !isPaused
}

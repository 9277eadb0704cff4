/*
 * Top-level helpers for the file manager: settings read through a lazily created shared
 * AppPreferences, file type checks on name fragments, Storage Access Framework tree and document
 * URIs for the Android/data and Android/obb folders, size formatting, trash naming, media list
 * gathering and opening a file. Paths are compared against the roots in AppState (rootPath,
 * sdCardPath, sdDataPath, sdObbPath), and getTreeUri uses that result to pick one of five stored
 * tree URI keys. getDocumentUri, getDocumentFile, createOutputStream and getFolderSize all build
 * on getTreeUri and getDocumentId. openFile fills static lists on the viewer and player classes
 * before launching them, so each open replaces that shared state. Background work runs in fresh
 * coroutine scopes, and extractions clear AppState.currentExtraction when they end.
 */
@file:JvmName("ExtensionsKt")

package app.extensions

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.Dialog
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.FragmentActivity
import app.database.FileDao
import app.dialogs.SelectionBottomSheetDialog
import app.documents.DocumentCursor
import app.files.query.MitaRaRepository
import app.files.query.getLongColumn
import app.files.query.getStringColumn
import app.files.query.SortOrder
import app.model.OperationProgress
import model.FolderType
import app.zip.CallbackDelegate
import app.zip.FileOperationCallback
import app.zip.unzip
import com.bumptech.glide.Glide
import com.example.hazelfilemanager.db.AppDatabase
import com.example.hazelfilemanager.dbmodel.AudiosFileData
import com.example.hazelfilemanager.dbmodel.ImagesFileData
import com.example.hazelfilemanager.dbmodel.VideosFileData
import com.example.hazelfilemanager.filemanager.model.Bucket
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.services.AudioPlayerService
import com.example.hazelfilemanager.services.fileoperation.FileOperationsService
import com.example.hazelfilemanager.ui.audioplayer.AudioPlayerActivity
import com.example.hazelfilemanager.ui.imageviewer.ImageViewerActivity
import com.example.hazelfilemanager.ui.pdfviewer.PDFViewerUIActivity
import com.example.hazelfilemanager.ui.videoplayer.VideoPlayerActivity
import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.URLDecoder
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

var onResultListener: ((OperationProgress, String) -> Unit)? = null
var onUpdateListener: ((OperationProgress, String) -> Unit)? = null

fun Context.getLanguagePosition(): Int {
    // On first use the shared AppPreferences is created and cached in AppPreferences.instance.
    // Later calls reuse it, and the same pattern recurs in each preference reader below.
    var prefs = AppPreferences.instance
    if (prefs == null) {
        prefs = AppPreferences(this)
        AppPreferences.instance = prefs
    }
    val langCode = Locale.getDefault().language
    // -1 means no position has been stored yet. That case takes the first branch, which picks a
    // position from the device locale and persists it.
    var index = prefs.preferences.getInt("language", -1)

    // No match in the language list falls back to position 0
    if (index == -1) {
        // Each mismatch resets index to 0, and a later match overwrites it, so the loop ends with
        // the matching position or 0. On an empty language list the loop never runs, so index
        // stays -1 and -1 is both stored and returned.
        for (i in AppState.languages().indices) {
            if (AppState.languages()[i].code == langCode) {
                index = i
                break
            }
            index = 0
        }
        // Position 0 stores an empty language code. Any other position stores the device locale's
        // language.
        if (index == 0) prefs.setString("language_code", "")
        else prefs.setString("language_code", Locale.getDefault().language)
        prefs.setInt("language", index)

        return index
    }

    // A position is stored at this point, but it is recomputed from the current locale the same
    // way as above, so a stored value is only kept when the language list is empty.
    for (i in AppState.languages().indices) {
        if (AppState.languages()[i].code == langCode) {
            index = i
            break
        }
        index = 0
    }
    prefs.setInt("language", index)
    try {
        // The index is checked against the list size before it is used. When the list is empty,
        // the old stored index may be out of range, and the device language code is stored
        // instead.
        if (index < AppState.languages().size) prefs.setString(
            "language_code",
            AppState.languages()[index].code
        )
        else prefs.setString("language_code", Locale.getDefault().language)
    } catch (e: Exception) {
        Log.e("Extensions", "getLanguagePosition: ${e.message}")
    }

    return index
}

fun SelectionBottomSheetDialog.attachShowListener() {
    // setOnShowListener replaces any show listener the sheet already had.
    setOnShowListener(DialogShowListener())
}

/** A dialog window across the screen, inset 30px on [background], with the screen behind dimmed. */
fun Window.fitAsInsetDialog(background: Int) {
    setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    setBackgroundDrawable(InsetDrawable(ColorDrawable(background), 30))
    // The attributes are reassigned so the window picks up the new dimAmount. The dim only shows
    // because FLAG_DIM_BEHIND is added next.
    attributes = attributes?.apply { dimAmount = 0.8f }
    addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
}

fun isHiddenAndNotShown(context: Context, name: String): Boolean {
    // Returns true only when the show-hidden setting is off and the name begins with a dot.
    return (!isShowHidden(context) && name.startsWith("."))
}

fun Context.getFileSizeLimit(): Int {
    var prefs = AppPreferences.instance
    if (prefs == null) {
        prefs = AppPreferences(this)
        AppPreferences.instance = prefs
    }
    // 25 is the default when no file_size value has been saved.
    return prefs.getInt("file_size", 25)
}

fun getIconSizeInPixels(): Int {
    // Converts 27dp with the system display metrics and truncates the result, so a density of 2.0
    // gives 54 pixels.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 27f,
        Resources.getSystem().displayMetrics
    ).toInt()
}

fun PHSplashActivity.clearTimestamp(prefs1: String) {
    var prefs = AppPreferences.instance
    if (prefs == null) {
        prefs = AppPreferences(this)
        AppPreferences.instance = prefs
    }
    // Writes 0 under the key passed in. Nothing is removed.
    prefs.setLong(prefs1, 0L)
}

/** Returns a not yet existing "name(n).ext" file inside [destinationPath]. */
fun File.getUniqueFile(destinationPath: String): File {
    // Directories keep their whole name and get an empty extension, so "Docs" becomes "Docs(1)".
    val baseName = getFileNameWithoutExtension(name, isDirectory)
    val extension = getExtension(name, isDirectory)
    var counter = 1
    // The plain name is never tried, and numbering always starts at 1. For "photo.jpg" the
    // candidates are "photo(1).jpg", then "photo(2).jpg", and so on, until a name is free in
    // destinationPath.
    while (true) {
        val candidate = File(destinationPath, "$baseName($counter)$extension")
        if (!candidate.exists()) {
            return candidate
        }
        counter++
    }
}

fun showView(view: View) {
    view.visibility = View.VISIBLE
}

fun showKeyboard(dialog: Dialog) {
    // Only the soft input mode of the dialog window is set, so the keyboard appears when the
    // window takes input focus.
    dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
}

fun hideView(view: View) {
    view.visibility = View.GONE
}

fun hideKeyboard(view: View) {
    val inputMethodManager =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    inputMethodManager!!.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Context.getTreeUri(path: String): String {
    var prefs = AppPreferences.instance
    if (prefs == null) {
        prefs = AppPreferences(this)
        AppPreferences.instance = prefs
    }
    // A path counts as scoped only when it is under one of the Android/data or Android/obb roots
    // and the device runs Android 11 or later.
    val isSD = isSafRestrictedPath(path) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    // Internal data and obb folders use "data_tree_uri" and "obb_tree_uri". Scoped folders on the
    // SD card use the "_sd_" keys. Every other path shares "sd_tree_uri".
    val treeUriKey = when {
        isSD && isInternalStoragePath(path) -> if (isAndroidDataPath(path)) "data_tree_uri" else "obb_tree_uri"
        isSD -> if (isAndroidDataPath(path)) "data_sd_tree_uri" else "obb_sd_tree_uri"
        else -> "sd_tree_uri"
    }
    // A key with no stored grant yields an empty string, not null.
    return prefs.getString(treeUriKey) ?: ""
}

/**
 * The tree chosen by getTreeUri is combined with the "volume:relative/path" id from getDocumentId
 * to address one document inside that granted tree.
 */
fun Context.getDocumentUri(path: String): Uri = DocumentsContract.buildDocumentUriUsingTree(
    Uri.parse(getTreeUri(path)),
    getDocumentId(path)
)

fun Context.loadDrawableInto(resourceId: Int, imageView: ImageView) {
    Glide.with(this).load(resourceId).into(imageView)
}

fun Intent.getIntentUri(): Uri? {
    // The Intent's data URI wins whenever it is set. The clip data is only consulted when data is
    // null.
    var resultUri = this.data // First, try the main data URI
    if (resultUri == null) {
        try {
            // If main data is null, try getting from ClipData
            val clipData = this.clipData
            if (clipData != null) {
                // Only the first clip item is used. Any exception while reading the clip is
                // printed, and the method then returns null.
                val item = clipData.getItemAt(0)
                if (item != null) {
                    return item.uri // Extract the URI from ClipData
                }
            }
            resultUri = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return resultUri
}

/**
 * The trash lives under the primary volume root (getStoragePath(false)) in a dot-named folder
 * under Android/media.
 */
fun Context.getTrashPath() = "${getStoragePath(false)}/Android/media/.FilesBySampleSoftTrash"

fun String.buildTrashPath(trashPath: String): String {
    // Format: .trashed-timestamp-name
    val timestamp = System.currentTimeMillis()
    // The millisecond timestamp makes repeated trashing of the same name unique. "a.txt" at time
    // 123 becomes "<trash>/.trashed-123-a.txt".
    return "$trashPath/.trashed-$timestamp-$this"
}

fun String.getOriginalName(): String {
    // "1712345678-name.txt" ni "name.txt" ga aylantiradi
    val clean = this.replace(".trashed-", "")
    // The cut is made after the first dash in the whole string. ".trashed-123-my-file.txt" becomes
    // "123-my-file.txt" and then "my-file.txt", so dashes in the name survive. A string with no
    // dash comes back whole, because indexOf gives -1 and the slice starts at 0.
    return clean.slice(clean.indexOf("-") + 1..<clean.length)
}

fun scanMediaFiles(context: Context, files: ArrayList<String>, success: () -> Unit) {

    // An empty list never reaches the scanner, so success is called at once, on the caller's
    // thread.
    if (files.isEmpty()) {
        success()
        return
    }

    // This local Job shadows the top-level scanJob, so the debounce covers only the callbacks of
    // this one scan request.
    var scanJob: Job? = null

    // Skanerlash natijasini qayta ishlash
    Log.i("Extensions", "scanFile: $files")
    // The scanner calls back once per file. Each callback cancels the pending job and schedules
    // success 100ms later on the main thread. Callbacks that arrive within 100ms of each other
    // therefore lead to a single success call after the last one.
    MediaScannerConnection.scanFile(
        context.applicationContext, files.toTypedArray(), null
    ) { _, _ ->
        scanJob?.cancel() // Debounce: Avvalgi skanerlashni bekor qilamiz
        scanJob = CoroutineScope(Dispatchers.Main).launch {
            delay(100) // Skanerlashni biroz kechiktirish
            success()
        }
    }
}

fun Context.getDocumentFile(path: String): DocumentFile? {
    return try {
        // SAF Tree URI ni olish
        val treeUri = Uri.parse(getTreeUri(path)) // Bu SAF tree URI ni saqlaydi.
        // The walk starts at the root of the granted tree, which corresponds to getAndroidRootPath
        // for the same path.
        var documentFile = DocumentFile.fromTreeUri(this, treeUri)

        // TreeURI dan boshqa yo'lni tekshirish
        val rootPath = path.getAndroidRootPath()

        // The path is made relative to that root. For ".../0/Android/data/pkg/f.txt" with root
        // ".../0/Android/data", the segments are "pkg" and "f.txt".
        val targetPath = path.substring(rootPath.length).let {
            if (it.startsWith("/")) it.substring(1) else it
        }
        val pathSegments = targetPath.split("/").filter { it.isNotEmpty() }

        // Segmentlar bo'yicha yo'lni bosib ketish
        for (segment in pathSegments) {
            // Each segment lists the current folder's children and matches one by exact name. Once
            // a segment is missing, documentFile stays null through the remaining steps, and null
            // is returned.
            documentFile = documentFile?.listFiles()?.find { segment == it.name }
        }

        documentFile
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun Context.createOutputStream(dest: File): OutputStream? {
    return try {
        // Direct file URIs are used only for paths outside the scoped folders on Android 11 or
        // later. Scoped paths, and any path on older versions, go through a SAF document created
        // in the parent folder.
        if (!isSafRestrictedPath(dest.path) && isAndroidROrLater()) {
            this.contentResolver.openOutputStream(Uri.fromFile(dest))
        } else {
            val parentPath = dest.path.substring(0, dest.path.lastIndexOf("/"))
            val parentDocument = getDocumentFile(parentPath)!!
            // The extension is looked up without its dot. An unknown extension makes the !! throw,
            // and the catch then returns null, as it also does for a missing parent document or a
            // failed createFile.
            val mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(getExtension(dest.name, false).trim('.'))!!
            val createdDocument = parentDocument.createFile(mimeType, dest.name)!!
            this.contentResolver.openOutputStream(createdDocument.uri)
        }
    } catch (e: Exception) {
        Log.e("Extensions", "createFileOutputStream: ", e)
        null
    }
}

fun String.getAndroidRootPath(): String {

    // The result is the folder that the matching stored tree grant covers. Internal scoped paths
    // map to rootPath plus Android/data or Android/obb, SD scoped paths map to the stored SD data
    // or obb path, and all other paths map to rootPath.
    if (isSafRestrictedPath(this) && isAndroidROrLater()) {
        if (isInternalStoragePath(this)) {
            return if (isAndroidDataPath(this)) "${AppState.rootPath}/Android/data" else "${AppState.rootPath}/Android/obb"
        } else {
            return if (isAndroidDataPath(this)) AppState.sdDataPath else AppState.sdObbPath
        }

    } else {
        return AppState.rootPath
    }

}

fun formatFileSize(size: Long): String {
    // The branches run from the largest unit down, so the first threshold that size reaches picks
    // the unit. For example, 1536 is at least 1L shl 10, so the result is "1.5 KB". Zero and
    // negative sizes fall through to "Bytes".
    return when {
        size >= 1L shl 60 -> size.formatSize(1L shl 60, "EB")
        size >= 1L shl 50 -> size.formatSize(1L shl 50, "PB")
        size >= 1L shl 40 -> size.formatSize(1L shl 40, "TB")
        size >= 1L shl 30 -> size.formatSize(1L shl 30, "GB")
        size >= 1L shl 20 -> size.formatSize(1L shl 20, "MB")
        size >= 1L shl 10 -> size.formatSize(1L shl 10, "KB")
        else -> size.formatSize(1, "Bytes")
    }
}

fun formatBytes(bytes: Long): String {
    // Values below 1024 are returned as the bare number, with no unit.
    if (bytes < 1024L) {
        return "$bytes"
    }
    // Index of the binary unit: 1 for KiB, 2 for MiB and so on
    val unitIndex = (63 - bytes.countLeadingZeroBits()) / 10
    return String.format(
        Locale(""), "",
        bytes.toDouble() / (1L shl unitIndex * 10), "".get(unitIndex)
    )
}

fun getCursorString(cursor: Cursor, mediaColumn: String): String {
    // getColumnIndexOrThrow throws when the column is missing from the cursor. A null value in the
    // column becomes an empty string.
    val columnIndex = cursor.getColumnIndexOrThrow(mediaColumn)
    return cursor.getString(columnIndex) ?: ""
}

fun Long.formatSize(divisor: Long, unit: String): String {
    // sizeFormat keeps at most two decimals and drops trailing zeros, so 1024 divided by 1024
    // prints as "1 KB".
    return "${sizeFormat.format(this.toDouble() / divisor)} $unit"
}

fun String.isHiddenPath(): Boolean {
    var file: File? = File(this)

    // Checks the file's own name and then each parent name in turn. Any component starting with a
    // dot, as in "/a/.b/c", marks the whole path hidden.
    while (file != null) {
        if (file.name.startsWith(".")) {
            return true
        }
        file = file.parentFile
    }

    return false
}

fun hasSdCardPermission(context: Context): Boolean {
    var prefs = AppPreferences.instance
    if (prefs == null) {
        prefs = AppPreferences(context)
        AppPreferences.instance = prefs
    }
    // Reads the stored flag only. No permission is checked against the system here.
    return prefs.getBoolean("sd_permission", false)
}

fun Context.hasStoragePermission(): Boolean {
    // On Android 11 and later, only all-files access counts. On older versions, both read and
    // write external storage must be granted.
    return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
        Environment.isExternalStorageManager()
    } else {
        val result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED
    }
}

fun Context.isSdCardPathAvailable(): Boolean {
    var prefs = AppPreferences.instance
    if (prefs == null) {
        prefs = AppPreferences(this)
        AppPreferences.instance = prefs
    }
    val sdCardPath = prefs.getString("sd_path") ?: ""
    // A path that was never stored, or one whose folder is gone, both count as unavailable.
    return if (sdCardPath == "") {
        false
    } else {
        val file = File(sdCardPath)
        file.exists()
    }
}

fun Context.getStoragePath(isSecondary: Boolean = false): String {

    return try {
        // Each entry is an app-specific files folder on one storage volume. Cutting at "/Android"
        // leaves the volume root, so "/storage/emulated/0/Android/data/pkg/files" gives
        // "/storage/emulated/0".
        val array = ContextCompat.getExternalFilesDirs(this, null)
        if (isSecondary == false) {
            array[0].absolutePath.split("/Android")[0]
        } else {
            // The secondary volume is the second entry. A device with a single volume returns an
            // empty string, as does any exception.
            if (array.size > 1) {
                array[1].absolutePath.split("/Android")[0]
            } else {
                ""
            }
        }
    } catch (e: Exception) {
        Timber.tag("Extensions").e(e, "getStoragePath: ")
        Log.e("Extensions", "isSDCardAvailable: getStoragePath ${e.message}")
        ""
    }
}

fun Context.getSortType(): SortOrder {
    var prefs = AppPreferences.instance
    if (prefs == null) {
        prefs = AppPreferences(this)
        AppPreferences.instance = prefs
    }
    // Stored values 0 to 5 select a sort order, and any other value also gives ZTOA.
    return when (prefs.getInt("sizeSortNumber", 0)) {
        0 -> SortOrder.NEWFIRST
        1 -> SortOrder.OLDFIRST
        2 -> SortOrder.LARGEFIRST
        3 -> SortOrder.SMALLFIRST
        4 -> SortOrder.ATOZ
        5 -> SortOrder.ZTOA
        else -> SortOrder.ZTOA
    }
}

fun getFileNameWithoutExtension(filePath: String, isDirectory: Boolean): String {
    if (isDirectory) {
        return filePath
    }
    // The last dot splits the name, so "a.tar.gz" gives "a.tar". ".nomedia" gives an empty base,
    // because its dot is at index 0.
    val dotIndex = filePath.lastIndexOf(".")
    return if (dotIndex >= 0) filePath.substring(0, dotIndex) else filePath
}

fun getExtension(filePath: String, isDirectory: Boolean): String {
    if (isDirectory) {
        return ""
    }
    val dotIndex = filePath.lastIndexOf(".")
    // The extension keeps its leading dot, so "a.tar.gz" gives ".gz". Names with no dot give an
    // empty string.
    return if (dotIndex >= 0) filePath.substring(dotIndex) else ""
}

fun fileNameOf(path: String): String {
    // A path without a slash is returned unchanged, because lastIndexOf gives -1 and the substring
    // starts at 0.
    return path.substring(path.lastIndexOf("/") + 1)
}

fun getParentFolderName(path: String): String {
    // For "/a/b/c.txt", the parent is "/a/b" and the grandparent is "/a". Removing "/a" leaves
    // "/b", and stripping slashes then leaves "b".
    return path.getParentFolder().replace(path.getParentFolder().getParentFolder(), "").replace("/", "")
}

fun isImageFile(pathToFile: String): Boolean {
    // Each extension is matched anywhere in the lowercased path, folder names included, and "jpg"
    // and similar entries carry no dot. openFile tests the image check before the others, so it
    // wins when a path matches several types.
    return (pathToFile.lowercase(Locale.getDefault()).contains("jpg")
            || pathToFile.lowercase(Locale.getDefault()).contains("png")
            || pathToFile.lowercase(Locale.getDefault()).contains("gif")
            || pathToFile.lowercase(Locale.getDefault()).contains("jpeg")
            || pathToFile.lowercase(Locale.getDefault()).contains("heic")
            || pathToFile.lowercase(Locale.getDefault()).contains("webp"))

}

fun isVideoFile(pathToFile: String): Boolean {
    // The uppercase literals are lowercased before matching, so "AVI" checks for "avi" and "MPEG"
    // checks for "mpeg". Like "mkv", they are matched without a dot.
    return (pathToFile.lowercase(Locale.getDefault()).contains(".mp4".lowercase(Locale.ROOT))
            || pathToFile.lowercase(Locale.getDefault()).contains(".3gp".lowercase(Locale.ROOT))
            || pathToFile.lowercase(Locale.getDefault()).contains(".webm".lowercase(Locale.ROOT))
            || pathToFile.lowercase(Locale.getDefault()).contains(".mov".lowercase(Locale.ROOT))
            || pathToFile.lowercase(Locale.getDefault()).contains("AVI".lowercase(Locale.ROOT))
            || pathToFile.lowercase(Locale.getDefault()).contains(".wmv".lowercase(Locale.ROOT))
            || pathToFile.lowercase(Locale.getDefault()).contains(".flv".lowercase(Locale.ROOT))
            || pathToFile.lowercase(Locale.getDefault()).contains(".m4v".lowercase(Locale.ROOT))
            || pathToFile.lowercase(Locale.getDefault()).contains(".ts".lowercase(Locale.ROOT))
            || pathToFile.lowercase(Locale.getDefault()).contains("MPEG".lowercase(Locale.ROOT))
            || pathToFile.lowercase(Locale.getDefault()).contains(".mpg".lowercase(Locale.ROOT))
            || pathToFile.lowercase(Locale.getDefault()).contains(".3g2".lowercase(Locale.ROOT))
            || pathToFile.lowercase(Locale.getDefault()).contains("mkv".lowercase(Locale.ROOT)))
}

fun isAudioFile(pathToFile: String): Boolean {
    return (pathToFile.lowercase(Locale.getDefault()).contains(".mp3")
            || pathToFile.lowercase(Locale.getDefault()).contains(".wav")
            || pathToFile.lowercase(Locale.getDefault()).contains(".m4a")
            || pathToFile.lowercase(Locale.getDefault()).contains("ogg")
            || pathToFile.lowercase(Locale.getDefault()).contains("flac")
            || pathToFile.lowercase(Locale.getDefault()).contains("opus"))
}

fun isPdfFile(pathToFile: String): Boolean {
    return pathToFile.lowercase(Locale.getDefault()).contains(".pdf")
}

fun isWordFile(pathToFile: String): Boolean {
    return (pathToFile.lowercase(Locale.getDefault()).contains(".docx")
            || pathToFile.lowercase(Locale.getDefault()).contains(".doc"))
}

fun isTextFile(pathToFile: String): Boolean {
    return pathToFile.lowercase(Locale.getDefault()).contains(".txt")
}

fun isHtmlFile(pathToFile: String): Boolean {
    return pathToFile.lowercase(Locale.getDefault()).contains(".html")
}

fun isApkFile(pathToFile: String): Boolean {
    return pathToFile.lowercase(Locale.getDefault()).contains(".apk")
}

fun isScopedStoragePath(path: String): Boolean {
    // Same condition as the scoped case in getTreeUri: Android 11 or later and a path under an
    // Android/data or Android/obb root.
    return isAndroidROrLater() && isSafRestrictedPath(path)
}

fun Context.getDocumentTreeId(path: String): String {
    // The suffix is the percent-encoded ":Android/data" or ":Android/obb" ending of the tree's
    // document id. It is removed before the volume id is taken from the part after the last slash.
    val suffix = if (isAndroidDataPath(path)) "%3AAndroid%2Fdata" else "%3AAndroid%2Fobb"

    // Volume id of the tree, e.g. "primary" from ".../tree/primary%3AAndroid%2Fdata"
    return getTreeUri(path).removeSuffix(suffix).substringAfterLast('/').trimEnd(*charArrayOf())
}

fun Context.getDocumentId(path: String): String {
    // Determine the root path of the storage
    val rootPath = if (AppState.sdCardPath.isNotEmpty() && path.startsWith(AppState.sdCardPath)) AppState.sdCardPath else AppState.rootPath

    // Extract the document ID (relative path within the storage)
    val documentPath = path.substring(rootPath.length).trim('/')

    // With tree id "primary" and the path "/storage/emulated/0/Android/data/pkg" under root
    // "/storage/emulated/0", the result is "primary:Android/data/pkg".
    return getDocumentTreeId(path) + ":" + documentPath
}

fun String.getParentFolder(): String {
    // Everything before the last slash is returned, so "/x" gives "". A string with no slash makes
    // subSequence throw.
    return this.subSequence(0, this.lastIndexOf("/")).toString()
}

fun isAndroidDataPath(path: String): Boolean {
    // A slash is added so that a path ending exactly in "/Android/data" also matches
    // "/Android/data/".
    return "${path.trimEnd(*charArrayOf())}/".contains("/Android/data/")
}

fun isDirectoryPath(path: String): Boolean {
    val uri = File(path)
    // A path that does not exist reports false, the same as a regular file.
    return uri.isDirectory
}

fun isDocumentFile(file: String): Boolean {
    return file.lowercase(Locale.getDefault()).contains(".docx")
            || file.lowercase(Locale.getDefault()).contains(".doc")
            || file.lowercase(Locale.getDefault()).contains(".pdf")
            || file.lowercase(Locale.getDefault()).contains(".xls")
            || file.lowercase(Locale.getDefault()).contains(".ppt")
            || file.lowercase(Locale.getDefault()).contains(".rtf")
            || file.lowercase(Locale.getDefault()).contains(".odt")
            || file.lowercase(Locale.getDefault()).contains(".txt")
}

fun isImagePlayerEnabled(context: Context): Boolean {
    var prefs = AppPreferences.instance
    if (prefs == null) {
        prefs = AppPreferences(context)
        AppPreferences.instance = prefs
    }
    // Each internal viewer or player is on by default when its setting has not been saved.
    return prefs.getBoolean("image_player_enabled", true)
}

fun isAudioPlayerEnabled(context: Context): Boolean {
    var prefs = AppPreferences.instance
    if (prefs == null) {
        prefs = AppPreferences(context)
        AppPreferences.instance = prefs
    }
    return prefs.getBoolean("audio_player_enabled", true)
}

fun isVideoPlayerEnabled(context: Context): Boolean {
    var prefs = AppPreferences.instance
    if (prefs == null) {
        prefs = AppPreferences(context)
        AppPreferences.instance = prefs
    }
    return prefs.getBoolean("video_player_enabled", true)
}

fun isPdfPlayerEnabled(context: Context): Boolean {
    var prefs = AppPreferences.instance
    if (prefs == null) {
        prefs = AppPreferences(context)
        AppPreferences.instance = prefs
    }
    return prefs.getBoolean("pdf_player_enabled", true)
}

fun isRecycleBinEnabled(context: Context): Boolean {
    var prefs = AppPreferences.instance
    if (prefs == null) {
        prefs = AppPreferences(context)
        AppPreferences.instance = prefs
    }
    // The recycle bin is on by default.
    return prefs.getBoolean("enable_recycle_bin", true)
}

fun isContextAlive(context: Context?): Boolean {
    if (context == null) {
        return false
    } else if (context is Application) {
        return true
    } else if (context is FragmentActivity) {
        return !context.isDestroyed()
    } else if (context is Activity) {
        return !context.isDestroyed
    }
    return true
}

fun isArchiveFile(pathToFile: String): Boolean {
    return (pathToFile.lowercase(Locale.getDefault()).contains(".zip")
            || pathToFile.lowercase(Locale.getDefault()).contains(".rar"))
}

fun isSpreadsheetFile(pathToFile: String): Boolean {
    return (pathToFile.lowercase(Locale.getDefault()).contains(".xls")
            || pathToFile.lowercase(Locale.getDefault()).contains(".csv"))
}

fun isPresentationFile(pathToFile: String): Boolean {
    return (pathToFile.lowercase(Locale.getDefault()).contains(".ppt")
            || pathToFile.lowercase(Locale.getDefault()).contains(".pps"))
}

fun getDarkModeSetting(context: Context): Int {
    var prefs = AppPreferences.instance
    if (prefs == null) {
        prefs = AppPreferences(context)
        AppPreferences.instance = prefs
    }
    // 2 is returned when no dark mode choice has been saved.
    return prefs.getInt("dark_mode", 2)
}

fun isNightMode(context: Context): Boolean {
    val uiManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
    // Only an explicit night mode counts. Automatic and custom modes return false.
    return uiManager.nightMode == UiModeManager.MODE_NIGHT_YES
}

fun isShowHidden(context: Context): Boolean {
    var prefs = AppPreferences.instance
    if (prefs == null) {
        prefs = AppPreferences(context)
        AppPreferences.instance = prefs
    }
    return prefs.getBoolean("show_hidden", false)
}

fun isHiddenFolderPath(path: String): Boolean {
    // Splits on "/" and returns true as soon as one component starts with a dot, which gives the
    // same result as isHiddenPath.
    val parts = path.split("/")
    for (part in parts) {
        if (part.startsWith(".")) {
            return true
        }
    }
    return false
}

fun isLegacyRestrictedPath(path: String): Boolean {
    // True only on versions before Android 11, for paths under rootPath.
    return !isAndroidROrLater() && isInternalStoragePath(path)
}

fun ArrayList<FileData>.getIndexOfPath(path: String): Int {
    // Returns the first entry with exactly this path. When nothing matches it returns 0, so a
    // viewer opened with this index starts at the first item.
    for (i in indices) {
        if (this[i].path == path) {
            return i
        }
    }
    return 0
}

fun ArrayList<FileData>.containsApkFile(): Boolean {
    return any { isApkFile(it.path) }
}

fun ArrayList<FileData>.containsDirectory(): Boolean {
    return any { isDirectoryPath(it.path) }
}

fun ArrayList<FileData>.containsProtectedPath(): Boolean {
    // True for any entry under rootPath or under an Android/data or Android/obb root.
    return any { isInternalStoragePath(it.path) || isSafRestrictedPath(it.path) }
}

fun ArrayList<FileData>.containsInternalStoragePath(): Boolean {
    return any { isInternalStoragePath(it.path) }
}

fun ArrayList<FileData>.containsAndroidFolder(): Boolean {
    return any {
        // The third check covers the first two, so any path containing "/Android" counts.
        it.path.contains("/Android/data") || it.path.contains("/Android/obb") || it.path.contains("/Android")
    }
}

fun ArrayList<FileData>.containsMissingFile(): Boolean {
    return any {
        val file = it.file
        // Entries without a File object are not counted as missing.
        file != null && !file.exists()
    }
}

fun updateAudioQueue(list: ArrayList<FileData>) {
    // The service's static queue is replaced with the audio entries of list, in list order.
    AudioPlayerService.audioList.clear()
    for (data in list) {
        if (isAudioFile(data.path)) {
            AudioPlayerService.audioList.add(data)
        }
    }
}

fun updateVideoQueue(list: ArrayList<FileData>) {
    // The image list is emptied as well, so only the video list holds entries after this call.
    ImageViewerActivity.imageList.clear()
    VideoPlayerActivity.videoList.clear()
    for (data in list) {
        if (isVideoFile(data.path)) {
            VideoPlayerActivity.videoList.add(data)
        }
    }
}

fun Context.isFileServiceRunning(): Boolean {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Services are matched by the FileOperationsService class name. Any running instance counts.
    for (info in activityManager.getRunningServices(Int.MAX_VALUE)) {
        if (FileOperationsService::class.java.name == info.service.className) {
            return true
        }
    }
    return false
}

fun Context.getFolderSize(treeUri: Uri, documentId: String, path: String): Long {
    val treeId = getDocumentTreeId(path)
    val projection = arrayOf("document_id", "mime_type", "_size")
    var totalSize = 0L
    try {
        val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, documentId)
        // Lists only the direct children of documentId in the tree. A null cursor makes the !!
        // throw, and the catch then returns the total so far, which is 0.
        val cursor = contentResolver.query(childrenUri, projection, null, null, null)!!
        val documentCursor = DocumentCursor.create(treeId, childrenUri, cursor)
        while (documentCursor.moveToNext()) {
            val childDocumentId = documentCursor.getStringColumn("document_id")
            var size = documentCursor.getLongColumn("_size")
            // Sub folders are summed up recursively
            if (documentCursor.getStringColumn("mime_type") == "vnd.android.document/directory") {
                // The child id is turned back into a file path under sdCardPath. With tree id
                // "vol", the id "vol:Android/data/pkg" becomes sdCardPath + "/Android/data/pkg",
                // which is then resolved again through getTreeUri and getDocumentId.
                val relativePath = childDocumentId.substring((getDocumentTreeId(path) + ":").length)
                val childPath = AppState.sdCardPath + "/" + URLDecoder.decode(relativePath, "UTF-8")
                // A folder's own _size is replaced by the recursive total of its contents.
                size = getFolderSize(Uri.parse(getTreeUri(childPath)), getDocumentId(childPath), childPath)
            }
            totalSize += size
            Timber.tag("Extensions").d("getFileSize: %s", totalSize)
        }
        documentCursor.close()
    } catch (e: Exception) {
        // Any failure, in this folder or while summing a child, ends the loop, and the size
        // gathered up to that point is returned.
        Timber.tag("Extensions").e(e, "getFileSize: ")
    }
    return totalSize
}

fun Context.extractArchive(
    compressedFileData: FileData,
    target: File,
    overwrite: Boolean,
    callback: FileOperationCallback?
) {
    // The wrapper forwards each event to callback, which may be null. On completion, cancellation
    // or error it also clears AppState.currentExtraction; onStarted leaves it set.
    val delegate = CallbackDelegate(object : FileOperationCallback {
        override fun onCompleted(target: String) {
            callback?.onCompleted(target)
            AppState.currentExtraction = null
        }

        override fun onCancelled() {
            callback?.onCancelled()
            AppState.currentExtraction = null
        }

        override fun onStarted() {
            callback?.onStarted()
        }

        override fun onError(e: Throwable) {
            callback?.onError(e)
            AppState.currentExtraction = null
        }
    })
    val zipFilePath = compressedFileData.path
    val targetPath = target.absolutePath
    // The call returns at once. unzip runs on the IO dispatcher and reports only through the
    // delegate.
    CoroutineScope(Dispatchers.IO).launch {
        unzip(targetPath, overwrite, zipFilePath, this@extractArchive, delegate)
    }
}

/**
 * Where the extract sheet's choice [path] puts [archive]: a folder, and whether the entries go
 * straight into it. The sheet's own-folder row names a folder after the archive beside it; while
 * that folder is not there, UnzipJob makes it in the archive's folder.
 */
fun extractTarget(archive: FileData, path: String): Pair<File, Boolean> {
    val zip = File(archive.path)
    val ownFolder = File(zip.parentFile, zip.nameWithoutExtension)
    // For archive "/d/a.zip": choosing "/d/a" while it does not exist gives ("/d", false).
    // Choosing any other path, or "/d/a" once it exists, gives (that folder, true).
    return if (File(path) == ownFolder && !ownFolder.exists()) zip.parentFile!! to false else File(path) to true
}

fun Context.startScanJob(list: ArrayList<*>, onResult: Function2<*, *, *>) {
    // The top-level scanJob holds the latest scan, and starting a new one cancels the previous
    // one, so only one runs at a time.
    scanJob?.cancel()
    scanJob = CoroutineScope(Dispatchers.IO).launch {
        scanFileList(this@startScanJob, list, onResult)
    }
}

fun Activity.getFilesFromMediaFolders(mediaItems: ArrayList<Bucket>, type: FolderType): ArrayList<FileData> {
    val allMedia = ArrayList<FileData>()
    val sortType = this.getSortType()
    val hasPathToFoldersCopy = ArrayList<Bucket>()
    // The loop runs over a copy, so the caller's bucket list can change while this runs without
    // affecting it.
    hasPathToFoldersCopy.addAll(mediaItems)
    hasPathToFoldersCopy.forEach { bucket ->
        val path = bucket.path!!
        var dao: FileDao? = null
        // Files are taken from the database first, the media store is the fallback
        val files = when (type) {
            FolderType.IMAGE -> {
                var images: List<ImagesFileData>? = ArrayList()
                val folderSortType = this.getSortType()
                val showHidden = isShowHidden(this)
                val folderFiles = ArrayList<FileData>()
                val database = AppDatabase.getInstance(this)
                if (database != null) {
                    dao = database.mediaDao()
                }
                if (dao != null) {
                    // Every image row is loaded once per bucket, and only rows whose parent folder
                    // equals the bucket path exactly are kept.
                    images = dao.getAllImages()
                }
                if (!images.isNullOrEmpty()) {
                    for (data in images) {
                        if (data.path.getParentFolder() == path) {
                            val file = File(data.path)
                            val fileData = FileData(
                                data.uri.toString(), file, data.name, data.path, data.size,
                                mimeType = data.mimeType,
                                lastModified = data.lastModified,
                                mediaType = data.mediaType,
                                isDirectory = data.isDirectory
                            )
                            if (showHidden) {
                                folderFiles.add(fileData)
                                continue
                            }
                            // The hidden test looks at the bucket path, not the file. With
                            // show-hidden off, a hidden bucket yields no database files at all,
                            // and the repository fallback below then runs for it.
                            if (!isHiddenFolderPath(path)) {
                                folderFiles.add(fileData)
                            }
                        }
                    }
                }
                var result = ToastUtils.sortFiles(folderSortType, folderFiles)
                if (result.isEmpty()) {
                    // The media store is queried only when the database gave no visible files for
                    // this bucket.
                    result = MitaRaRepository().getImages(this, path, sortType)
                }
                result
            }

            FolderType.VIDEO -> {
                var videos: List<VideosFileData>? = ArrayList()
                val folderSortType = this.getSortType()
                val showHidden = isShowHidden(this)
                val folderFiles = ArrayList<FileData>()
                val database = AppDatabase.getInstance(this)
                if (database != null) {
                    dao = database.mediaDao()
                }
                if (dao != null) {
                    videos = dao.getAllVideos()
                }
                if (!videos.isNullOrEmpty()) {
                    for (data in videos) {
                        if (data.path.getParentFolder() == path) {
                            val file = File(data.path)
                            val fileData = FileData(
                                data.uri.toString(), file, data.name, data.path, data.size,
                                data.duration, data.mimeType, data.lastModified, data.mediaType,
                                data.isDirectory
                            )
                            if (showHidden) {
                                folderFiles.add(fileData)
                                continue
                            }
                            if (!isHiddenFolderPath(path)) {
                                folderFiles.add(fileData)
                            }
                        }
                    }
                }
                var result = ToastUtils.sortFiles(folderSortType, folderFiles)
                if (result.isEmpty()) {
                    result = MitaRaRepository().getVideos(this, path, sortType)
                }
                result
            }

            else -> {
                var audios: List<AudiosFileData>? = ArrayList()
                val folderSortType = this.getSortType()
                val showHidden = isShowHidden(this)
                val folderFiles = ArrayList<FileData>()
                val database = AppDatabase.getInstance(this)
                if (database != null) {
                    dao = database.mediaDao()
                }
                if (dao != null) {
                    audios = dao.getAllAudios()
                }
                if (!audios.isNullOrEmpty()) {
                    for (data in audios) {
                        if (data.path.getParentFolder() == path) {
                            val file = File(data.path)
                            val fileData = FileData(
                                data.uri.toString(), file, data.name, data.path, data.size,
                                data.duration, data.mimeType, data.lastModified, data.mediaType,
                                data.isDirectory
                            )
                            if (showHidden) {
                                folderFiles.add(fileData)
                                continue
                            }
                            if (!isHiddenFolderPath(path)) {
                                folderFiles.add(fileData)
                            }
                        }
                    }
                }
                var result = ToastUtils.sortFiles(folderSortType, folderFiles)
                if (result.isEmpty()) {
                    result = MitaRaRepository().getAudios(this, path, sortType)
                }
                result
            }
        }
        allMedia.addAll(files)

    }
    Log.i("Extensions", "getFilesFromMediaFolders: ${allMedia.size}")
    return allMedia
}

fun Activity.getFilesFromBuckets(mediaItems: ArrayList<Bucket>, type: FolderType): ArrayList<FileData> {
    val allMedia = ArrayList<FileData>()
    val sortType = this.getSortType()
    mediaItems.forEach { bucket ->
        val path = bucket.path!!
        // Unlike getFilesFromMediaFolders, no database is read: every bucket is queried from the
        // media store in the stored sort order.
        val files = when (type) {
            FolderType.IMAGE -> MitaRaRepository().getImages(this, path, sortType)
            FolderType.VIDEO -> MitaRaRepository().getVideos(this, path, sortType)
            else -> {
                MitaRaRepository().getAudios(this, path, sortType)
            }
        }
        allMedia.addAll(files)

    }

    Log.i("Extensions", "getFilesFromMediaFolders: ${allMedia.size}")
    return allMedia
}

fun Context.openFile(
    data: FileData,
    list: ArrayList<FileData>,
    resultActivityLauncher: ActivityResultLauncher<Intent>,
    onArchiveClick: () -> Unit
) {
    val file = File(data.path)
    val path = data.path
    // The type checks run in this order: image, video, audio, PDF, then ".zip". Each of the first
    // four uses the internal viewer only when its setting is on, and otherwise hands the file to
    // an external app.
    if (isImageFile(path)) {
        if (isImagePlayerEnabled(this)) {
            // Records whether the file is opened from the recycle bin, and logs the analytics
            // event only in that case.
            val fromRecycleBin = AppState.folderType == FolderType.RECYCLE
            AppState.isFromRecycleBin = fromRecycleBin
            if (fromRecycleBin) {
                Analytics.logEvent(this, "files_recycle_bin_item_viewer")
            }
            val intent = Intent(this, ImageViewerActivity::class.java)
            // The static viewer lists are rebuilt from list before launch, and the image viewer
            // reads its items from there. clicked_index is the file's position among the images.
            VideoPlayerActivity.videoList.clear()
            ImageViewerActivity.imageList.clear()
            for (item in list) {
                if (isImageFile(item.path)) {
                    ImageViewerActivity.imageList.add(item)
                }
            }
            intent.putExtra("clicked_index", ImageViewerActivity.imageList.getIndexOfPath(path))
            intent.putExtra("is_current_show", path)
            intent.putExtra("isOutside", false)
            resultActivityLauncher.launch(intent)
        } else {
            openWithExternalApp(this, file)
        }
    } else if (isVideoFile(path)) {
        if (isVideoPlayerEnabled(this)) {
            val fromRecycleBin = AppState.folderType == FolderType.RECYCLE
            AppState.isFromRecycleBin = fromRecycleBin
            if (fromRecycleBin) {
                Analytics.logEvent(this, "files_recycle_bin_item_viewer")
            }
            val intent = Intent(this, VideoPlayerActivity::class.java)
            updateVideoQueue(list)
            intent.putExtra("clicked_index", VideoPlayerActivity.videoList.getIndexOfPath(path))
            intent.putExtra("is_current_show", path)
            intent.putExtra("isOutside", false)
            resultActivityLauncher.launch(intent)
        } else {
            openWithExternalApp(this, file)
        }
    } else if (isAudioFile(path)) {
        if (isAudioPlayerEnabled(this)) {
            val fromRecycleBin = AppState.folderType == FolderType.RECYCLE
            AppState.isFromRecycleBin = fromRecycleBin
            if (fromRecycleBin) {
                Analytics.logEvent(this, "files_recycle_bin_item_viewer")
            }
            val intent = Intent(this, AudioPlayerActivity::class.java)
            updateAudioQueue(list)
            val clickedIndex = AudioPlayerService.audioList.getIndexOfPath(path)
            var prefs = AppPreferences.instance
            if (prefs == null) {
                prefs = AppPreferences(this)
                AppPreferences.instance = prefs
            }
            // The audio index is also saved in preferences, next to the Intent extra.
            prefs.setInt("clicked_index", clickedIndex)
            intent.putExtra("clicked_index", clickedIndex)
            intent.putExtra("is_current_show", path)
            intent.putExtra("isOutside", false)
            intent.putExtra("is_new_list", true)
            resultActivityLauncher.launch(intent)
        } else {
            openWithExternalApp(this, file)
        }
    } else if (isPdfFile(path)) {
        if (isPdfPlayerEnabled(this)) {
            val fromRecycleBin = AppState.folderType == FolderType.RECYCLE
            AppState.isFromRecycleBin = fromRecycleBin
            if (fromRecycleBin) {
                Analytics.logEvent(this, "files_recycle_bin_item_viewer")
            }
            val intent = Intent(this, PDFViewerUIActivity::class.java)
            PDFViewerUIActivity.pdfList.clear()
            for (item in list) {
                if (isPdfFile(item.path)) {
                    PDFViewerUIActivity.pdfList.add(item)
                }
            }
            intent.putExtra("is_current_show", path)
            intent.putExtra("isOutside", false)
            intent.putExtra("clicked_index", PDFViewerUIActivity.pdfList.getIndexOfPath(path))
            resultActivityLauncher.launch(intent)
        } else {
            openWithExternalApp(this, file)
        }
    } else if (path.lowercase(Locale.getDefault()).contains(".zip")) {
        onArchiveClick()
    } else {
        openWithExternalApp(this, file)
    }
}

fun saveBitmap(path: String, bitmap: Bitmap?) {
    val file = File(path)
    var stream: FileOutputStream? = null
    try {
        stream = FileOutputStream(file)
        // PNG is lossless, so the quality value 70 is ignored. A null bitmap still creates or
        // truncates the file and writes nothing to it.
        bitmap?.compress(Bitmap.CompressFormat.PNG, 70, stream)
        stream.close()
    } catch (e: IOException) {
        // Only IOException, which includes a file that cannot be opened, is caught. Its message is
        // logged and the stream is closed if it was opened.
        val message = e.message
        if (message != null) {
            Timber.tag("app").i(message)
        }
        if (stream != null) {
            try {
                stream.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
        }
    }
}

fun isInternalStoragePath(path: String): Boolean {
    // An empty rootPath makes every path count as outside internal storage.
    return AppState.rootPath.isNotEmpty() && path.startsWith(AppState.rootPath)
}

fun isAndroidROrLater(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}

fun isSafRestrictedPath(path: String): Boolean {
    // Faqat /Android/data va /Android/obb yo‘llarini cheklaymiz
    return (path.startsWith(AppState.sdDataPath) || path.startsWith(AppState.sdObbPath) || path.startsWith("${AppState.rootPath}/Android/data") || path.startsWith("${AppState.rootPath}/Android/obb"))
}

/**
 * Up to two decimals with US symbols, so the decimal separator is always a dot, whatever the
 * device locale.
 */
val sizeFormat = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))

/**
 * The job from the latest startScanJob call, which the next call cancels.
 */
var scanJob: Job? = null
var lastTime: Long = 0

package app.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import app.dialogs.OperationType
import app.files.query.SortOrder
import app.operations.FileOperation
import com.example.hazelfilemanager.db.FileDaoHolder
import com.example.hazelfilemanager.filemanager.model.Bucket
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.storage.StorageActivity
import filemanager.files.fileexplorer.R
import model.FolderType
import java.io.File

object ToastUtils {
    @JvmStatic
    var currentToast: Toast? = null

    /** Shows [message], replacing the toast shown before it. */
    @JvmStatic
    fun showToast(context: Context, message: String?) {
        currentToast?.cancel()
        currentToast = Toast.makeText(context, message, Toast.LENGTH_SHORT).also { it.show() }
    }

    /** Sorts [files] in [order]; with [foldersFirst] folders come before files. */
    @JvmStatic
    fun sortFiles(order: SortOrder, files: ArrayList<FileData>, foldersFirst: Boolean = false): ArrayList<FileData> {
        val comparator: Comparator<FileData> = when (order) {
            SortOrder.NEWFIRST -> compareByDescending { it.lastModified }
            SortOrder.OLDFIRST -> compareBy { it.lastModified }
            SortOrder.LARGEFIRST -> compareByDescending { it.size }
            SortOrder.SMALLFIRST -> compareBy { it.size }
            SortOrder.ATOZ -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.name }
            SortOrder.ZTOA -> compareByDescending(String.CASE_INSENSITIVE_ORDER) { it.name }
        }
        val sorted = if (foldersFirst) files.sortedWith(compareByDescending<FileData> { it.isDirectory }.then(comparator))
        else files.sortedWith(comparator)
        return ArrayList(sorted)
    }

    /** Sorts media folders in [order]; size orders go by how many files a folder holds. */
    @JvmStatic
    fun sortBuckets(order: SortOrder, buckets: ArrayList<Bucket>): ArrayList<Bucket> {
        val comparator: Comparator<Bucket> = when (order) {
            SortOrder.NEWFIRST -> compareByDescending { it.lastModified }
            SortOrder.OLDFIRST -> compareBy { it.lastModified }
            SortOrder.LARGEFIRST -> compareByDescending { it.totalCount }
            SortOrder.SMALLFIRST -> compareBy { it.totalCount }
            SortOrder.ATOZ -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.folderName ?: "" }
            SortOrder.ZTOA -> compareByDescending(String.CASE_INSENSITIVE_ORDER) { it.folderName ?: "" }
        }
        return ArrayList(buckets.sortedWith(comparator))
    }

    /** Whether [path] is in the favourites table. Reads the database: call off the main thread. */
    @JvmStatic
    fun isFavorite(context: Context, path: String): Boolean =
        FileDaoHolder(context).favoriteDao.getFavoriteByPath(path) != null

    /** The title of a rename / compress / new-folder dialog. */
    @JvmStatic
    fun operationTitle(operation: FileOperation, context: Context): String = context.getString(
        when (operation) {
            FileOperation.COMPRESS -> R.string.compress
            FileOperation.FOLDER -> R.string.create_folder
            else -> R.string.rename
        }
    )

    /** Remembers whether the list of [folderType] shows as a grid. */
    @JvmStatic
    fun saveViewType(folderType: FolderType, isGridView: Boolean, context: Context?) {
        context ?: return
        PreferenceStore.getInstance(context).putBoolean(gridViewKey(folderType), isGridView)
    }

    /** Runs [onClick] for a tap on [view]. */
    @JvmStatic
    fun setClickListener(onClick: (View) -> Unit, view: View) = view.setOnClickListener { onClick(it) }

    /** Runs [onClick] for a tap on [view], ignoring taps closer than 800 ms. */
    @JvmStatic
    fun setSafeClickListener(onClick: (View) -> Unit, view: View) =
        view.setOnClickListener { if (AppState.isClickEnabled()) onClick(it) }

    /** Opens the folder browser at [path] through [launcher], so its result reaches the caller. */
    @JvmStatic
    fun openFolder(activity: Activity, path: String, folderType: FolderType, launcher: ActivityResultLauncher<Intent>) {
        val intent = Intent(activity, StorageActivity::class.java)
            .putExtra("folder_type", folderType.value)
            .putExtra("path", path)
        launcher.launch(intent)
    }

    /**
     * Opens the folder browser at the destination [path] chosen in the copy / move / extract
     * sheet, where the [operationType] ("operation_type" extra, its name) is finished: paste for
     * a copy or move of AppState.clipboardFiles, extract for AppState.selectedArchive.
     */
    @JvmStatic
    fun startOperation(activity: Activity, path: String?, operationType: OperationType, launcher: ActivityResultLauncher<Intent>) {
        val intent = Intent(activity, StorageActivity::class.java)
            .putExtra("folder_type", AppState.folderType.value)
            .putExtra("path", path)
            .putExtra("operation_type", operationType.name)
        launcher.launch(intent)
    }

    /** Tells whether the PDF reading mode is on. */
    @JvmStatic
    fun showMessage(activity: android.app.Activity, isReadingMode: Boolean) =
        showToast(activity, activity.getString(if (isReadingMode) R.string.reading_mode_on else R.string.reading_mode_off))

    /** Lets the user send [file] to another app. */
    @JvmStatic
    fun shareFile(context: Context, file: File?) {
        file ?: return
        val intent = Intent(Intent.ACTION_SEND)
            .setType(context.contentResolver.getType(context.contentUriOf(file)) ?: "*/*")
            .putExtra(Intent.EXTRA_STREAM, context.contentUriOf(file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, file.name))
    }

    /** Lets the user send [files] to another app. */
    @JvmStatic
    fun shareFiles(context: Context, files: List<FileData>) {
        val uris = ArrayList(files.filter { !it.isDirectory }.map { context.contentUriOf(File(it.path)) })
        if (uris.isEmpty()) return
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            .setType("*/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)))
    }
}

/** Preference key of the grid / list choice of [folderType]. */
fun gridViewKey(folderType: FolderType) = "grid_view_${folderType.name}"

/** Whether the list of [folderType] shows as a grid (the choice saved by ToastUtils.saveViewType). */
fun gridViewPreference(folderType: FolderType, context: Context): Boolean =
    PreferenceStore.getInstance(context).getBoolean(gridViewKey(folderType), false)

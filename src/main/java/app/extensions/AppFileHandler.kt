package app.extensions

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import app.model.ApplicationModel
import com.example.hazelfilemanager.filemanager.model.FileData
import filemanager.files.fileexplorer.R
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Package files of installed apps, made ready to hand to other apps. */
object AppFileHandler {
    /**
     * Copies [model]'s package file to "<app name>.apk" and returns the copy's path: in the app's
     * cache when [addCache], else in its external "apks" folder (the cache when there is none).
     * When the copy fails the package file itself is returned.
     */
    fun getShareableAPKPath(context: Context, model: ApplicationModel, addCache: Boolean): String {
        val dir = if (addCache) context.cacheDir else context.getExternalFilesDir("apks") ?: context.cacheDir
        val target = File(dir, model.name.replace(Regex("[\\\\/:*?\"<>|]"), "_") + ".apk")
        return try {
            File(model.path).copyTo(target, overwrite = true).absolutePath
        } catch (e: IOException) {
            model.path
        }
    }

    /** Lets the user send the package files of [apps] to another app. */
    fun shareApps(context: Context, apps: List<ApplicationModel>) {
        if (apps.isEmpty()) return
        val paths = apps.map { getShareableAPKPath(context, it, false) }
        if (paths.size == 1) {
            ToastUtils.shareFile(context, File(paths[0]))
        } else {
            ToastUtils.shareFiles(context, paths.map { FileData(path = it) })
        }
    }
}

/** Shows name, package, version, size, date and location of an installed app. */
fun showAppDetailsDialog(context: Context, model: ApplicationModel) {
    val packageName = model.applicationInfo.packageName
    val version = try {
        context.packageManager.getPackageInfo(packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
    val date = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault()).format(Date(model.lastModified))
    val details = listOf(
        context.getString(R.string.package_name) to packageName,
        context.getString(R.string.version) to (version ?: "-"),
        context.getString(R.string.size) to formatFileSize(model.size),
        context.getString(R.string.modified) to date,
        context.getString(R.string.path) to model.path
    ).joinToString("\n") { "${it.first}: ${it.second}" }
    AlertDialog.Builder(context)
        .setTitle(model.name)
        .setMessage(details)
        .setPositiveButton(R.string.ok, null)
        .show()
}

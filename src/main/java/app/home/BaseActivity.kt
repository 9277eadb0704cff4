/*
 * Base screen that the app's activities extend. It shows three kinds of progress dialog and points
 * the global onResultListener at whichever one should receive file-operation progress. It runs the
 * storage-access flow: a permission dialog calls PermissionCallback, which opens the system folder
 * picker, and the picker's result saves the granted tree URI in PreferenceStore and keeps the
 * grant. It also binds a mini player bar to the static state of AudioPlayerService.
 * selectedPermission and storagePath must be set before the picker opens, because the result
 * handler reads selectedPermission to choose where the URI is stored.
 */
package app.home

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.util.Log
import android.view.View
import android.view.Window
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.binding.VideoItemBinding
import app.dialogs.CancelDialog
import app.dialogs.FileProgressDialog
import app.dialogs.CompressFileDialog
import app.dialogs.CompressSelectionDialog
import app.dialogs.DeleteForeverDialog
import app.dialogs.DeleteDialog
import app.dialogs.PermissionDialog
import app.dialogs.PermissionType
import app.dialogs.SingleFileRenameDialog
import app.extensions.AppState
import app.extensions.PreferenceStore
import app.extensions.ToastUtils
import app.extensions.adjustSoftInput
import app.extensions.hasSdCardPermission
import app.extensions.isAndroidROrLater
import app.extensions.isInternalStoragePath
import app.extensions.isSdCardPath
import app.extensions.onResultListener
import app.extensions.onUpdateListener
import app.glide.AudioCoverModel
import app.listeners.FileActionListener
import app.listeners.ItemActionListener
import app.listeners.StorageCallback
import app.operations.FileOperation
import app.work.OperationProgressDialog
import com.bumptech.glide.Glide
import com.example.hazelfilemanager.FileManagerApp
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.services.AudioPlayerService
import com.example.hazelfilemanager.ui.audioplayer.AudioPlayerActivity
import com.example.hazelfilemanager.ui.storage.StorageActivity
import com.zipoapps.premiumhelper.PremiumHelper
import filemanager.files.fileexplorer.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

@Suppress("PropertyName")
open class BaseActivity : AppCompatActivity() {
    /**
     * Set in attachBaseContext to the context the system passed in, not to the wrapped one that is
     * actually attached.
     */
    var attachedContext: Context? = null
    /**
     * Replaced on every showPermissionDialog call and cleared by its dismiss listener and by
     * onDestroy.
     */
    private var permissionDialog: PermissionDialog? = null

    /**
     * Each of these three fields is non-null only while its dialog is showing. The dismiss
     * listeners reset them, which lets the null checks in the show methods stop a second copy from
     * stacking on top.
     */
    var loadingDialog: CancelDialog? = null
    var progressDialog: OperationProgressDialog? = null
    var infoDialog: FileProgressDialog? = null
    private val permissionCallback = PermissionCallback()
    /**
     * Registered while the activity is being constructed, as the result API requires. It receives
     * the tree picked for SD card access and passes it to folderPermissionResult.
     */
    private var sDPermissionResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            folderPermissionResult(result)
        }
    /**
     * Written by onFolderPermission before the picker opens and read later by SaveDataFolderUri to
     * choose the preference key, so it must still hold the requested type when the result arrives.
     */
    private var selectedPermission: PermissionType = PermissionType.DATA_FOLDER_PERMISSION
    /**
     * The browser path captured at request time. Its storage volume decides which tree URI the
     * picker starts from.
     */
    private var storagePath = ""
    /**
     * Receives the Android/data or Android/obb tree chosen in the picker that
     * requestFolderPermission opens.
     */
    private var dataFolderPermissionResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            openFolderPickerCallback(result)
        }
    /**
     * Runtime permission launcher whose result is only logged.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            Timber.d("permission granted %s", granted)
        }

    /**
     * A cancelled picker or a result without a URI is ignored. Otherwise the save is launched as a
     * coroutine and the persistable grant is taken. If takePersistableUriPermission throws, the
     * error is logged, but the already launched save still runs.
     */
    private fun openFolderPickerCallback(
        result: ActivityResult,
    ) {
        try {
            if (result.resultCode != Activity.RESULT_OK) {
                return
            }
            val treeUri = result.data?.data ?: return
            try {
                this.lifecycleScope.launch(Dispatchers.Main) {
                    SaveDataFolderUri(this@BaseActivity, treeUri).invoke()
                }
                // Without a persistable grant, access to the tree ends when the process dies. Read
                // and write are both requested so later file operations can modify the folder.
                contentResolver.takePersistableUriPermission(
                    treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            } catch (e: Exception) {
                Log.e(TAG, "openFolderPickerCallback:launch ", e)
            }
        } catch (e: Exception) {
            Log.e(TAG, "openFolderPickerCallback: ", e)
        }
    }

    /**
     * Same flow as openFolderPickerCallback, but for the SD card root. launchWhenCreated holds the
     * save until the lifecycle is at least CREATED.
     */
    private fun folderPermissionResult(result: ActivityResult) {
        try {
            if (result.resultCode != Activity.RESULT_OK) {
                return
            }
            val treeUri = result.data?.data ?: return
            try {
                this.lifecycleScope.launchWhenCreated {
                    SaveSdCardUri(this@BaseActivity, treeUri).invoke()
                }
                contentResolver.takePersistableUriPermission(
                    treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            } catch (e: Exception) {
                Log.e(TAG, "folderPermissionResult:launch ", e)
            }
        } catch (e: Exception) {
            Log.e(TAG, "folderPermissionResult: ", e)
        }
    }

    /**
     * Hides the bar and returns before attaching anything when the service is not running.
     * Otherwise it shows the bar, wires it to the service's live state and sets the click actions.
     * Every failure is caught and logged, so a broken bar never breaks the screen.
     */
    fun bindPlayer(binding: VideoItemBinding) {
        try {
            try {
                if (!AudioPlayerService.running) {
                    binding.root.visibility = View.GONE
                    return
                } else {
                    binding.root.visibility = View.VISIBLE
                }
                // stateListener is a single static slot, so the activity that called bindPlayer
                // most recently is the only one whose bar follows play and pause.
                AudioPlayerService.stateListener = { isPlaying ->
                    Timber.tag(TAG).i("handleServiceInstance: isPlaying = %s", isPlaying)
                    if (isPlaying) {
                        binding.root.visibility = View.VISIBLE
                    } else {
                        binding.root.visibility = View.GONE
                    }
                }
                // These observers are tied to this activity's lifecycle and are removed when it is
                // destroyed. Calling bindPlayer again adds more observers.
                AudioPlayerService.currentFileLiveView.observe(this) { fileC ->
                    if (fileC != null) {
                        binding.nameTV.text = fileC.name
                    }
                }
                AudioPlayerService.playingStateView.observe(this) { isPlaying ->
                    if (isPlaying) {
                        binding.imageViewPlay.setImageResource(R.drawable.ic_bottom_pause)
                    } else {
                        binding.imageViewPlay.setImageResource(R.drawable.ic_bottom_play)
                    }
                }
                // The cover is loaded only when the list has items and currentIndex is not equal
                // to its size. For example, size 3 with index 3 skips the load.
                if (AudioPlayerService.audioList.isNotEmpty()) {
                    if (AudioPlayerService.audioList.size != AudioPlayerService.currentIndex) {
                        try {
                            Timber.tag(TAG).i(
                                "handleServiceInstance:current index %s",
                                AudioPlayerService.currentIndex
                            )
                            // A null current file leaves the thumbnail view as it was, and the
                            // placeholder is not applied either.
                            val file = AudioPlayerService.CurrentTrackHolder.currentFile()
                            if (file != null) {
                                Glide
                                    .with(this)
                                    .load(AudioCoverModel(file.path))
                                    .placeholder(R.drawable.ic_audio_list)
                                    .centerCrop()
                                    .into(binding.imageViewThumb)
                            }
                        } catch (e: IndexOutOfBoundsException) {
                            Timber.tag(TAG).e(e, "handleServiceInstance: ")
                        } catch (e: Exception) {
                            Timber.tag(TAG).e(e, "handleServiceInstance: ")
                        }
                    }
                }


                binding.imageViewPlay.setOnClickListener {
                    if (AudioPlayerService.isPlaying()) {
                        AudioPlayerService.pauseAudio()
                    } else {
                        AudioPlayerService.resumeAudio()
                    }
                }
                // Cancel pauses playback and sets currentIndex to -1. The bar's visibility is not
                // changed directly here.
                binding.imageViewCancel.setOnClickListener {
                    AudioPlayerService.pauseAudio()
                    AudioPlayerService.currentIndex = -1
                }

                // CLEAR_TOP makes an existing player activity in the task come forward, with the
                // activities above it closed.
                binding.root.setOnClickListener {
                    startActivity(
                        Intent(
                            this,
                            AudioPlayerActivity::class.java
                        ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    )
                }


            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "handleServiceInstance: ")
            }
        } catch (ex: Exception) {
            Timber.tag(TAG).e(ex, "handleServiceInstance: ")
        }
    }

    /**
     * Only drops references. Dialogs that are still showing are not dismissed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        permissionDialog = null
        ToastUtils.currentToast = null
        loadingDialog = null
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Log.i(TAG, "onLowMemory: Memory is low")
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume of any screen built on this class.
        AppState.isPaused = false
    }

    /**
     * Creates the cancelable dialog only if none is showing. Pressing cancel sets
     * AppState.isCancelled, and creating a new dialog resets that flag to false. onResultListener
     * is reinstalled on every call, even when the dialog already existed. Returns the current
     * dialog, or null if creating it threw.
     */
    fun showLoadingDialogWithCallback(
        fragmentActivity: FragmentActivity, message: String?, callback: (() -> Unit)?,
    ): CancelDialog? {
        Log.i(TAG, "showLoading: ")
        try {
            if (loadingDialog == null) {
                val loadingD = CancelDialog(fragmentActivity, message, {
                    AppState.isCancelled = true
                })
                AppState.isCancelled = false
                loadingD.requestWindowFeature(Window.FEATURE_NO_TITLE)
                loadingD.show()
                // The field is cleared before the callback runs, so the callback can open a new
                // loading dialog. The callback runs on every dismissal, including dismissal
                // through hideLoading.
                loadingD.setOnDismissListener {
                    loadingDialog = null
                    callback?.invoke()
                    Log.d(TAG, "showLoading: setOnDismissListener")
                }
                loadingDialog = loadingD

            }
            onResultListener = null
            // Progress goes to the loading dialog when it listens, else to the shared update listener
            onResultListener = { processingModel, fileOperation ->
                val progressListener = loadingDialog?.progressListener
                if (progressListener != null) {
                    progressListener.invoke(processingModel, fileOperation)
                } else {
                    onUpdateListener?.invoke(processingModel, fileOperation)
                }
            }
        } catch (ex: Exception) {
            Log.e(TAG, "showLoading: ", ex)
        }
        return loadingDialog
    }

    /**
     * Unlike the other two show methods, this one leaves onResultListener as it is.
     */
    fun showProgressDialog(fragmentActivity: FragmentActivity, text: String?) {
        Log.i(TAG, "showLoading: ")
        try {
            if (progressDialog == null) {
                val loadingD =
                    OperationProgressDialog(fragmentActivity, text)
                loadingD.requestWindowFeature(Window.FEATURE_NO_TITLE)
                loadingD.show()
                loadingD.setOnDismissListener {
                    progressDialog = null
                }
                progressDialog = loadingD
            }
        } catch (ex: Exception) {
            Log.e(TAG, "showLoading: ", ex)
        }
    }

    /**
     * A null text becomes an empty message. Every result is forwarded to onUpdateListener,
     * whatever dialogs are open.
     */
    fun showLoadingDialog(fragmentActivity: FragmentActivity, text: String?) {
        Log.i(TAG, "showLoading: ")
        try {
            if (infoDialog == null) {
                val loadingD =
                    FileProgressDialog(fragmentActivity, text ?: "")
                loadingD.requestWindowFeature(Window.FEATURE_NO_TITLE)
                loadingD.show()
                loadingD.setOnDismissListener {
                    infoDialog = null
                }
                infoDialog = loadingD
            }
            onResultListener = null

            onResultListener = { processingModel, fileOperation ->
                onUpdateListener?.invoke(processingModel, fileOperation)
            }
        } catch (ex: Exception) {
            Log.e(TAG, "showLoading: ", ex)
        }
    }

    /**
     * Dismisses all three dialogs, and their dismiss listeners clear the fields. Clearing
     * onResultListener means progress reported after this is dropped until another loading dialog
     * is shown.
     */
    fun hideLoading() {

        try {
            loadingDialog?.dismiss()
            infoDialog?.dismiss()
            progressDialog?.dismiss()
            onResultListener = null
        } catch (e: Exception) {
            Log.e(TAG, "hideLoading: ", e)
        }
    }

    /**
     * Choices made in the dialog reach PermissionCallback, which opens the matching system picker.
     */
    fun showPermissionDialog(permission: PermissionType) {
        permissionDialog = PermissionDialog(this, permission, permissionCallback)
        permissionDialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            show()
            // Key handling is delegated to DialogKeyListener, built around this dialog.
            setOnKeyListener(DialogKeyListener(this))
            setOnDismissListener {
                permissionDialog = null
            }

        }
    }

    /**
     * The dialog is chosen by AppState.currentPath, not by anything passed in. An SD card path
     * gets DeleteForeverDialog and any other path gets DeleteDialog.
     */
    fun showFolderDeletedDialog(folderDeleted: StorageCallback) {
        val dialog: Dialog = if (AppState.currentPath.isSdCardPath()) {
            DeleteForeverDialog(this, folderDeleted)
        } else {
            DeleteDialog(this, folderDeleted)
        }
        dialog.setOnDismissListener { }
        dialog.show()
    }

    /**
     * Final so subclasses cannot change it. For example, an override carrying night mode and font
     * scale 1.3 comes out with the base context's font scale and keeps night mode.
     */
    final override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (overrideConfiguration != null) {
            // Keep the requested UI mode and take everything else from the base context
            val uiMode = overrideConfiguration.uiMode
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }

        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * Exceptions from wrapping are logged and not rethrown; without a wrapped context the
     * unwrapped one is attached. attachedContext is set to the unwrapped context either way.
     */
    final override fun attachBaseContext(context: Context) {
        val wrapped = try {
            FileManagerApp.appComponents?.wrap(context)
        } catch (e: Exception) {
            Timber.tag(TAG).i("attachBaseContext: %s", e.message)
            null
        }
        super.attachBaseContext(wrapped ?: context)
        // Store base context
        attachedContext = context
    }

    fun showCompressDialog(
        list: ArrayList<FileData>,
        path: String,
        crudListeners: StorageActivity,
    ) {
        // A single item opens the compress dialog seeded with that file. Any other count, including
        // zero, uses the target folder path.
        if (list.size == 1) {
            val f = CompressFileDialog(
                this,
                File(list[0].path),
                FileOperation.COMPRESS, crudListeners
            )
            f.adjustSoftInput()
            f.show()
        } else {
            val f = CompressSelectionDialog(
                this,
                File(path),
                FileOperation.COMPRESS, crudListeners
            )
            f.adjustSoftInput()
            f.show()
        }

    }

    /**
     * Permission callback implementation.
     */
    private inner class PermissionCallback : ItemActionListener {

        override fun onCancel() {
            /*Empty*/
        }

        override fun onDismiss() {
            /*empty*/
        }


        /**
         * The picker is launched on the main thread after a hop through IO. The chosen tree goes
         * to folderPermissionResult.
         */
        override fun onSdCardPermission() {
            lifecycleScope.launch(Dispatchers.IO) {
                // Let the user pick the SD card root so write access can be granted
                withContext(Dispatchers.Main) {
                    sDPermissionResult.launch(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE))
                }
            }
        }

        override fun onFolderPermission(permission: PermissionType) {
            selectedPermission = permission
            // The folder asked for lies on the storage shown by the browser.
            storagePath = AppState.currentPath
            requestFolderPermission()
        }

        /**
         * Builds an initial URI so the picker opens at the requested folder. For example,
         * "/storage/1A2B-3C4D/Download" gives storage id "1A2B-3C4D" and document id
         * "1A2B-3C4D:Android/data". Any exception is logged, and no picker opens in that case.
         */
        private fun requestFolderPermission() {
            try {
                val path = storagePath
                val storageId = when {
                    // A path under AppState.rootPath uses the fixed volume id "primary".
                    path.startsWith(AppState.rootPath) -> {
                        "primary"
                    }

                    else -> {
                        // A path without "/storage/" is kept whole by substringAfter, so for an
                        // absolute path the text before its first slash is empty.
                        path.substringAfter("/storage/").substringBefore('/')
                    }
                }
                Log.i(TAG, "requestFolderPermission: storageId $storageId")
                val treeUri =
                    DocumentsContract.buildTreeDocumentUri(
                        "com.android.externalstorage.documents",
                        "$storageId:"
                    )
                // Only the two data types map to Android/data. Every other type, SD_PERMISSION
                // included, maps to Android/obb.
                val folder = when (selectedPermission) {
                    PermissionType.DATA_FOLDER_PERMISSION,
                    PermissionType.DATA_SD_FOLDER_PERMISSION,
                    -> {
                        "Android/data"
                    }

                    else -> {
                        "Android/obb"
                    }
                }
                val documentId = "$storageId:$folder"
                Log.i(TAG, "requestFolderPermission:treeUri $treeUri")
                Log.i(TAG, "requestFolderPermission:documentId $documentId")
                // Get the URI for the document using the treeUri and documentId
                val uri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId)
                Log.i(TAG, "requestFolderPermission:uri $uri")

                // Create an intent for accessing the document tree
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
                    // Asks the system picker to show its advanced storage roots.
                    putExtra("android.content.extra.SHOW_ADVANCED", true)
                    // Optionally, set the initial document URI based on Android build version
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri)
                    }
                }
                // Check if there is an activity that can handle the intent
                if (intent.resolveActivity(packageManager) != null) {
                    dataFolderPermissionResult.launch(intent)
                    PremiumHelper.getInstance().h()
                }

            } catch (e: Exception) {
                Log.e(TAG, "requestFolderPermission: ", e)
            }
        }
    }

    /**
     * Creates the shared PreferenceStore on first use and registers it as the instance. Then it
     * records that SD access was granted, together with the tree URI as a string.
     */
    private class SaveSdCardUri(private val baseActivity: BaseActivity, private val uri: Uri) {


        suspend operator fun invoke() {
            val store =
                PreferenceStore.instance ?: PreferenceStore(baseActivity).apply {
                    PreferenceStore.instance = this
                }
            store.putBoolean("sd_permission", true)
            store.putString("sd_tree_uri", uri.toString())
        }

    }


    /**
     * The key is read from selectedPermission when this runs, not when the picker opened. If
     * another folder request changes the field in between, the URI is stored under the newer
     * type's key.
     */
    private class SaveDataFolderUri(private val baseActivity: BaseActivity, private val uri: Uri) {


        suspend operator fun invoke() {
            val store =
                PreferenceStore.instance ?: PreferenceStore(baseActivity).apply {
                    PreferenceStore.instance = this
                }

            val key = when (baseActivity.selectedPermission) {
                PermissionType.DATA_FOLDER_PERMISSION -> {
                    "data_tree_uri"
                }
                // Every type not named in this when, SD_PERMISSION included, falls through to the
                // obb_sd key.
                PermissionType.OBB_FOLDER_PERMISSION -> {
                    "obb_tree_uri"
                }

                PermissionType.DATA_SD_FOLDER_PERMISSION -> {
                    "data_sd_tree_uri"
                }

                else -> {
                    "obb_sd_tree_uri"
                }
            }
            store.putString(key, uri.toString())
        }

    }

    companion object {
        const val DEFAULT_CODE = 0
        private const val TAG = "BaseActivity"

        /**
         * The dialog carries the position and listener so the caller can update the matching item
         * after the rename.
         */
        fun showRenameDialog(
            baseActivity: BaseActivity, file: File, position: Int, rename: FileActionListener,
        ) {
            val f = SingleFileRenameDialog(
                baseActivity,
                file, position,
                FileOperation.RENAME, rename
            )
            f.adjustSoftInput()
            f.show()
        }


        /**
         * Opens the rename dialog for [file]. Below Android 11 a file on internal storage needs the
         * SD permission first; the grant resumes the rename.
         */
        fun renameWithPermission(activity: BaseActivity, file: File, position: Int, listener: FileActionListener) {
            // The callback is stored after the permission dialog opens and replaces any earlier
            // pending one. A denial leaves the rename undone, and the user gets no message.
            if (!isAndroidROrLater() && isInternalStoragePath(file.path) && !hasSdCardPermission(activity)) {
                requestSdPermission(activity)
                AppState.sdPermissionCallback = { granted ->
                    if (granted) showRenameDialog(activity, file, position, listener)
                }
            } else {
                showRenameDialog(activity, file, position, listener)
            }
        }

        fun requestSdPermission(activity: BaseActivity) {
            activity.showPermissionDialog(PermissionType.SD_PERMISSION)
        }

        /**
         * Runs in a new IO scope that is not tied to any lifecycle, and only logs the action and
         * target path.
         */
        fun runFileOperation(
            baseContext: BaseActivity,
            files: ArrayList<FileData>,
            path: FileData,
            action: String?,
        ) {
            CoroutineScope(Dispatchers.IO).launch {
                Timber.tag(TAG).i("runFileOperation: %s %s", action, path.path)
            }
        }
    }


}

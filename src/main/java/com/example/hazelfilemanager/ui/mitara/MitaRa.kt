/*
 * Shows a storage analysis screen for internal or SD card storage: a storage summary, a row of
 * category shortcuts, and a grid of up to four large files with a "more" tile. On launch, intent
 * extras choose the storage volume and record which screen opened this one, then each view-model
 * text and progress value is wired to its own observer. Storage sizes are loaded through
 * calculateStorage, and the large-file list through fetchLargeFiles, which replaces filesArrayList
 * and rebinds the tiles. openItemAt later indexes that same list. Every result that comes back
 * RESULT_OK through resultLauncher, from opened files, file operations or the folder shown after
 * an extraction, runs fetchLargeFiles again.
 */
package com.example.hazelfilemanager.ui.mitara

import android.content.ContentResolver
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.lifecycleScope
import mitara.MitaRaViewModel
import mitara.ContentObserverToggle
import mitara.NameTextSetter
import mitara.BottomTextSetter
import mitara.FooterTextSetter
import mitara.HeaderTextSetter
import mitara.DateTextSetter
import mitara.SizeTextSetter
import mitara.OpenAppsClickListener
import mitara.OpenArchivesClickListener
import mitara.OpenAudioClickListener
import mitara.OpenDocumentsClickListener
import mitara.OpenDownloadsClickListener
import mitara.OpenImagesClickListener
import mitara.OpenLargeFilesClickListener
import mitara.OpenVideosClickListener
import mitara.ProgressObserver
import mitara.StatusTextObserver
import mitara.StorageCategoryOneClickListener
import mitara.StorageCategoryTwoClickListener
import mitara.StorageCategoryZeroClickListener
import mitara.StorageRefreshCallback
import mitara.SummaryTextObserver
import mitara.UnguardedTextSetter
import mitara.OpenFileFallbackCallback
import app.dialogs.OperationType
import app.extensions.AppState
import app.extensions.MediaStoreObserver
import app.extensions.ToastUtils
import app.extensions.extractArchive
import app.extensions.getFileSizeLimit
import app.extensions.getStoragePath
import app.extensions.isApkFile
import app.extensions.isArchiveFile
import app.extensions.isAudioFile
import app.extensions.isHtmlFile
import app.extensions.isImageFile
import app.extensions.isPdfFile
import app.extensions.isTextFile
import app.extensions.isPresentationFile
import app.extensions.isSpreadsheetFile
import app.extensions.isVideoFile
import app.extensions.isWordFile
import app.extensions.loadDrawableInto
import app.extensions.openFile
import app.binding.FileDetailBinding
import app.files.query.SortOrder
import app.home.BaseActivity
import apps.ObserverWrapper
import app.home.SwitchClickListener
import model.ActivitySource
import com.bumptech.glide.Glide
import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.storage.StorageActivity
import com.google.android.material.imageview.ShapeableImageView
import filemanager.files.fileexplorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.viewmodel.FileSortViewModel
import app.zip.FileOperationCallback
import java.io.File

/**
 * Also takes the FileSortViewModel callbacks, so file operations started elsewhere report their
 * chosen destination back here through onDestinationChosen.
 */
class MitaRa : BaseActivity(), FileSortViewModel {
    companion object {
        /**
         * Lives in the companion, so it is one flag shared by every instance; onCreate clears it
         * and onResume reads and clears it before reloading.
         */
        var needsRefresh = false

        /**
         * Opens the large file at a given index of the activity's current list. Position must be a
         * valid index of filesArrayList, which only guards against an empty list.
         */
        fun openItemAt(storage: MitaRa, position: Int) {
            if (storage.filesArrayList.isEmpty()) return
            val fileData = storage.filesArrayList[position]
            // A null file counts as not a directory, so it falls through to openFile.
            val isDir = fileData.file?.isDirectory == true
            val launcher = storage.resultLauncher

            if (isDir) {
                ToastUtils.openFolder(storage, fileData.path, AppState.folderType, launcher)
                // Opening a folder hands off to another screen and closes this one, so no result
                // from that folder comes back here.
                storage.finish()
                return
            }

            // Passes the whole list along with the chosen item, and a fallback callback built from
            // the same item.
            storage.openFile(
                fileData,
                storage.filesArrayList,
                launcher,
                OpenFileFallbackCallback(storage, fileData)
            )
        }
    }

    lateinit var binding: FileDetailBinding
    /**
     * Read once from the "is_sd_card" extra; it picks the title, the storage path and which volume
     * getLargeFiles scans.
     */
    var isSdCard = false
    var fileViewModelHolder: MediaStoreObserver? = null
    var resolver: ContentResolver? = null
    var refreshCallback: StorageRefreshCallback? = null
    var handler: Handler? = null
    private val viewModel: MitaRaViewModel by viewModels()
    /**
     * Replaced whole on each fetch, so its first four entries line up with the four grid tiles in
     * order.
     */
    var filesArrayList: ArrayList<FileData> = arrayListOf()
    /**
     * Stays MainActivity unless the intent names another known source; the back handler relies on
     * this value.
     */
    var activitySource: ActivitySource = ActivitySource.MainActivity

    /**
     * Registered as a property initializer, so it exists before the activity starts, which the
     * Activity Result API requires.
     */
    val resultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                fetchLargeFiles()
            }
        }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = FileDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        needsRefresh = false
        // A missing extra reads as false, so internal storage is the default.
        isSdCard = intent.getBooleanExtra("is_sd_card", false)
        val fromActivity = intent.getIntExtra("from_activity_from_observer", 0)
        // A value that matches none of these leaves activitySource at its MainActivity default.
        when (fromActivity) {
            ActivitySource.MainActivity.value -> activitySource = ActivitySource.MainActivity
            ActivitySource.MoreActivity.value -> activitySource = ActivitySource.MoreActivity
            ActivitySource.MitaRa.value -> activitySource = ActivitySource.MitaRa
            ActivitySource.AppsActivity.value -> activitySource = ActivitySource.AppsActivity
            ActivitySource.BaseMediaActivity.value -> activitySource = ActivitySource.BaseMediaActivity
        }
        // Each observer is bound to this activity's lifecycle and gets the activity so it can
        // update views; all are attached before the first load so no emitted value is missed.
        viewModel.count.observe(this, ObserverWrapper(1, ProgressObserver(this)))
        viewModel.eighthText.observe(this, ObserverWrapper(1, SummaryTextObserver(this)))
        viewModel.ninthText.observe(this, ObserverWrapper(1, UnguardedTextSetter(this)))
        viewModel.sixthText.observe(this, ObserverWrapper(1, NameTextSetter(this)))
        viewModel.firstText.observe(this, ObserverWrapper(1, BottomTextSetter(this)))
        viewModel.secondText.observe(this, ObserverWrapper(1, FooterTextSetter(this)))
        viewModel.thirdText.observe(this, ObserverWrapper(1, HeaderTextSetter(this)))
        viewModel.fifthText.observe(this, ObserverWrapper(1, DateTextSetter(this)))
        viewModel.fourthText.observe(this, ObserverWrapper(1, SizeTextSetter(this)))
        viewModel.seventhText.observe(this, ObserverWrapper(1, StatusTextObserver(this)))
        // The initial large-file load runs here, while storage sizes load in onResume, which
        // follows onCreate.
        fetchLargeFiles()
        binding.backButton.setOnClickListener(SwitchClickListener(this, 9))
        ToastUtils.setClickListener(StorageCategoryZeroClickListener(this), binding.gridRoot1)
        ToastUtils.setClickListener(StorageCategoryOneClickListener(this), binding.gridRoot2)
        ToastUtils.setClickListener(StorageCategoryTwoClickListener(this), binding.gridRoot3)
        ToastUtils.setClickListener(OpenLargeFilesClickListener(this), binding.gridRoot4)
        ToastUtils.setClickListener(OpenImagesClickListener(this), binding.imageAnalyser)
        ToastUtils.setClickListener(OpenVideosClickListener(this), binding.videoAnalyser)
        ToastUtils.setClickListener(OpenAudioClickListener(this), binding.musicAnalyser)
        ToastUtils.setClickListener(OpenDocumentsClickListener(this), binding.documentsAnalyser)
        ToastUtils.setClickListener(OpenDownloadsClickListener(this), binding.downloadsAnalyser)
        ToastUtils.setClickListener(OpenAppsClickListener(this), binding.appsAnalyser)
        ToastUtils.setClickListener(OpenArchivesClickListener(this), binding.archivesAnalyser)
        // The toggle is kept in AppState so onDestroy can reach it; it is invoked with true here
        // and with false there, bracketing the activity's lifetime.
        val observerToggle = ContentObserverToggle(this)
        AppState.contentObserver = observerToggle
        observerToggle.invoke(true)
    }

    /**
     * Clears the shared reference after switching the toggle off, so the next screen never finds
     * this activity's toggle in AppState.
     */
    override fun onDestroy() {
        super.onDestroy()
        val observerToggle = AppState.contentObserver
        if (observerToggle != null) {
            observerToggle.invoke(false)
        }
        AppState.contentObserver = null
    }

    /**
     * Storage is recalculated on every resume; when needsRefresh was set, both storage and the
     * large-file grid are reloaded once more and the flag is cleared first.
     */
    override fun onResume() {
        super.onResume()
        calculateStorage()
        AppState.resumeFlag = false
        bindPlayer(binding.layoutMusic)
        if (needsRefresh) {
            needsRefresh = false
            calculateStorage()
            fetchLargeFiles()
        }
    }

    /**
     * Sets the title and starts loadStorageInfo on the main thread, resolves the storage path on
     * an IO thread, then hands that path to getSizes back on the main thread.
     */
    fun calculateStorage() {
        lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                if (isSdCard) {
                    binding.titleTV.text = resources.getString(R.string.sd_card)
                    viewModel.loadStorageInfo(this@MitaRa, true)
                } else {
                    binding.titleTV.text = resources.getString(R.string.internal_storage)
                    viewModel.loadStorageInfo(this@MitaRa, false)
                }
            }
            // Runs on the IO dispatcher, between the two main-thread blocks, so the path lookup
            // does not block the UI.
            val path = getStoragePath(isSdCard)
            withContext(Dispatchers.Main) {
                viewModel.getSizes(this@MitaRa, isSdCard, path)
            }
        }
    }

    /**
     * Fetches files above the size limit on an IO thread, then rebinds the grid on the main
     * thread, since lifecycleScope.launch defaults to Main.
     */
    fun fetchLargeFiles() {
        lifecycleScope.launch {
            filesArrayList = withContext(Dispatchers.IO) {
                // The limit is multiplied by 1024 twice, so a limit of 100 becomes 104,857,600
                // before it reaches getLargeFiles.
                viewModel.getLargeFiles(applicationContext, getFileSizeLimit() * 1024L * 1024, isSdCard, ActivitySource.MitaRa)
            }
            // An empty result hides the whole section, heading and grid, and leaves the tiles as
            // they were.
            if (filesArrayList.isEmpty()) {
                binding.largeFileTV.visibility = View.GONE
                binding.mainGridLargeFiles.visibility = View.GONE
                return@launch
            }
            binding.largeFileTV.visibility = View.VISIBLE
            binding.mainGridLargeFiles.visibility = View.VISIBLE
            val theItem = binding
            // The "more" tile and all eight image views are reset before rebinding, so pending
            // Glide loads from an earlier fetch cannot land in a tile that now shows another file.
            // Tiles an earlier fetch hid are shown again.
            theItem.lastGridView.visibility = View.GONE
            theItem.gridRoot2.visibility = View.VISIBLE
            theItem.gridRoot3.visibility = View.VISIBLE
            theItem.gridRoot4.visibility = View.VISIBLE
            theItem.largeFile4.visibility = View.VISIBLE
            theItem.largeFile4TVRoot.visibility = View.VISIBLE
            val icon1Requests = Glide.with(this@MitaRa)
            icon1Requests.clear(theItem.imageViewIcon1)
            val icon2Requests = Glide.with(this@MitaRa)
            icon2Requests.clear(theItem.imageViewIcon2)
            val icon3Requests = Glide.with(this@MitaRa)
            icon3Requests.clear(theItem.imageViewIcon3)
            val icon4Requests = Glide.with(this@MitaRa)
            icon4Requests.clear(theItem.imageViewIcon4)
            val largeFile1Requests = Glide.with(this@MitaRa)
            largeFile1Requests.clear(theItem.largeFile1)
            val largeFile2Requests = Glide.with(this@MitaRa)
            largeFile2Requests.clear(theItem.largeFile2)
            val largeFile3Requests = Glide.with(this@MitaRa)
            largeFile3Requests.clear(theItem.largeFile3)
            val largeFile4Requests = Glide.with(this@MitaRa)
            largeFile4Requests.clear(theItem.largeFile4)
            // One to four files fill that many tiles and hide the rest. Zero never reaches here.
            when (filesArrayList.size) {
                4 -> {
                    val theFile = filesArrayList[3]
                    bindFileItem(filesArrayList[0], theItem.largeFile1TV, theItem.imageViewIcon1, theItem.largeFile1)
                    bindFileItem(filesArrayList[1], theItem.largeFile2TV, theItem.imageViewIcon2, theItem.largeFile2)
                    bindFileItem(filesArrayList[2], theItem.largeFile3TV, theItem.imageViewIcon3, theItem.largeFile3)
                    bindFileItem(theFile, theItem.largeFile4TV, theItem.imageViewIcon4, theItem.largeFile4)
                }
                3 -> {
                    val theFile = filesArrayList[2]
                    bindFileItem(filesArrayList[0], theItem.largeFile1TV, theItem.imageViewIcon1, theItem.largeFile1)
                    bindFileItem(filesArrayList[1], theItem.largeFile2TV, theItem.imageViewIcon2, theItem.largeFile2)
                    bindFileItem(theFile, theItem.largeFile3TV, theItem.imageViewIcon3, theItem.largeFile3)
                    theItem.gridRoot4.visibility = View.GONE
                }
                2 -> {
                    val theFile = filesArrayList[1]
                    bindFileItem(filesArrayList[0], theItem.largeFile1TV, theItem.imageViewIcon1, theItem.largeFile1)
                    bindFileItem(theFile, theItem.largeFile2TV, theItem.imageViewIcon2, theItem.largeFile2)
                    theItem.gridRoot3.visibility = View.GONE
                    theItem.gridRoot4.visibility = View.GONE
                }
                1 -> {
                    bindFileItem(filesArrayList[0], theItem.largeFile1TV, theItem.imageViewIcon1, theItem.largeFile1)
                    theItem.gridRoot2.visibility = View.GONE
                    theItem.gridRoot3.visibility = View.GONE
                    theItem.gridRoot4.visibility = View.GONE
                }
                else -> {
                    // With more than four files, three are shown and the fourth tile switches to
                    // the "more" view; for example, 7 files gives three tiles plus a tile reading
                    // "3+".
                    if (filesArrayList.size > 4) {
                        bindFileItem(filesArrayList[0], theItem.largeFile1TV, theItem.imageViewIcon1, theItem.largeFile1)
                        bindFileItem(filesArrayList[1], theItem.largeFile2TV, theItem.imageViewIcon2, theItem.largeFile2)
                        bindFileItem(filesArrayList[2], theItem.largeFile3TV, theItem.imageViewIcon3, theItem.largeFile3)
                        theItem.largeFile4.visibility = View.GONE
                        theItem.largeFile4TVRoot.visibility = View.GONE
                        theItem.imageViewIcon4.visibility = View.GONE
                        theItem.lastGridView.visibility = View.VISIBLE
                        // Subtracts four rather than three, so with 5 files the tile reads "1+".
                        theItem.remainingLargeFilesTV.text = "${filesArrayList.size - 4}+"
                    }
                }
            }
        }
    }

    /**
     * Fills one tile from a FileData: the name goes in nameView, a small icon in iconView for
     * folders and APKs, and a thumbnail or type drawable in thumbView for everything else.
     */
    fun bindFileItem(
        fileData: FileData,
        nameView: TextView,
        iconView: ImageView,
        thumbView: ShapeableImageView
    ) {
        val file = fileData.path
        val isDir = fileData.isDirectory
        nameView.text = fileData.name
        // The small icon starts hidden for each bind and is shown again only by the folder and APK
        // branches.
        iconView.visibility = View.GONE
        // Checks run in order and the first match wins, so a path that two predicates accept gets
        // the earlier branch's drawable.
        when {
            isDir -> {
                iconView.visibility = View.VISIBLE
                loadDrawableInto(R.drawable.ic_folder_item, iconView)
            }
            // Images load the file itself as a centre-cropped thumbnail.
            isImageFile(file) -> {
                thumbView.visibility = View.VISIBLE
                val img = Glide.with(this)
                val request = img.load(file)
                request.centerCrop().into(thumbView)
            }
            // These drawable branches leave thumbView's visibility unchanged, so it keeps whatever
            // state the last fetch left it in.
            isWordFile(file) -> loadDrawableInto(R.drawable.ic_doc_grid, thumbView)
            isPdfFile(file) -> loadDrawableInto(R.drawable.ic_pdf_grid, thumbView)
            isPresentationFile(file) -> loadDrawableInto(R.drawable.ic_xls_grid, thumbView)
            isSpreadsheetFile(file) -> loadDrawableInto(R.drawable.ic_ppt_grid, thumbView)
            isHtmlFile(file) -> loadDrawableInto(R.drawable.ic_html_grid, thumbView)
            isTextFile(file) -> loadDrawableInto(R.drawable.ic_txt_grid, thumbView)
            isAudioFile(file) -> loadDrawableInto(R.drawable.ic_music_grid, thumbView)
            isVideoFile(file) -> {
                thumbView.visibility = View.VISIBLE
                Log.i("MitaRa", "populateGridView: videos")
                val img = Glide.with(this)
                // Any path containing "mpeg" gets the static video drawable instead of a frame
                // load.
                if (file.contains("mpeg")) {
                    val request = img.load(R.drawable.ic_video_grid)
                    request.centerCrop().into(thumbView)
                } else {
                    // Other videos load a frame at 100 by 100 pixels, with the video drawable as a
                    // placeholder while it loads.
                    val request = img.load(file).override(100, 100)
                    val placeholderRequest = request.placeholder(R.drawable.ic_video_grid)
                    placeholderRequest.centerCrop().into(thumbView)
                }
            }
            isArchiveFile(file) -> loadDrawableInto(R.drawable.ic_archive_grid, thumbView)
            // APK icons come from the archive itself, which needs disk reads, so the work runs in
            // a coroutine and the tile is bound before the icon arrives.
            isApkFile(file) -> {
                iconView.visibility = View.VISIBLE
                // Read the APK icon off the main thread, then show it on the main thread
                lifecycleScope.launch(Dispatchers.IO) {
                    val pm = packageManager
                    val pkgInfo = pm.getPackageArchiveInfo(file, 0)
                    if (pkgInfo != null) {
                        // Both source paths must point at the archive for loadIcon to read
                        // resources from an uninstalled APK.
                        pkgInfo.applicationInfo.sourceDir = file
                        pkgInfo.applicationInfo.publicSourceDir = file
                        val icon = pkgInfo.applicationInfo.loadIcon(pm)
                        // Renders the icon drawable to a 60 by 60 bitmap so Glide can load it.
                        val bitmap = icon.toBitmap(60, 60)
                        withContext(Dispatchers.Main) {
                            Glide.with(this@MitaRa).load(bitmap).placeholder(R.drawable.ic_apps).into(iconView)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            // When the archive cannot be parsed, the generic apps drawable is
                            // shown instead.
                            loadDrawableInto(R.drawable.ic_apps, iconView)
                        }
                    }
                }
            }
            else -> loadDrawableInto(R.drawable.ic_unknown_grid, thumbView)
        }
    }

    /**
     * Passes resultLauncher along, so an operation that finishes with RESULT_OK refreshes the
     * large-file grid.
     */
    override fun onDestinationChosen(path: String, operationType: OperationType) {
        ToastUtils.startOperation(this, path, operationType, resultLauncher)
    }

    override fun setSortOrder(sortingEnums: SortOrder) {
    }

    /**
     * The callback is bound to this activity's lifecycle, so the dispatcher drops it when the
     * activity is destroyed.
     */
    override fun onStart() {
        super.onStart()
        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    /**
     * Enabled from creation, so it handles every back press while it is registered.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finish()
            // Only a return to MainActivity also calls AppState.onBackHandler; it is invoked with
            // true after finish and skipped when it is null.
            if (activitySource == ActivitySource.MainActivity) {
                val backHandler = AppState.onBackHandler
                if (backHandler != null) {
                    backHandler.invoke(true)
                }
            }
        }
    }

    /**
     * Extracts an archive into absolutePath, showing a progress dialog while it runs; on success
     * it reloads the large files and opens the extracted folder.
     */
    fun extractArchiveFile(fileData: FileData, absolutePath: String, extractFlag: Boolean) {
        extractArchive(fileData, File(absolutePath), extractFlag, object : FileOperationCallback {
            // Hides the dialog and shows the exception message, falling back to a generic string
            // when the message is null.
            override fun onError(e: Throwable) {
                hideLoading()
                ToastUtils.showToast(this@MitaRa, e.message ?: getString(R.string.some_thing_went_wrong))
            }

            override fun onCancelled() {
            }

            // The dialog shown here is the one that onError and onCompleted hide.
            override fun onStarted() {
                showProgressDialog(this@MitaRa, getString(R.string.extract_files))
            }

            // Receives the extraction target path, which becomes the folder shown next.
            override fun onCompleted(target: String) {
                // The toast and dialog are skipped once the activity is finishing or destroyed,
                // but the reload and navigation below still run.
                if (!isFinishing && !isDestroyed) {
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.file_extracted),
                        Toast.LENGTH_SHORT
                    ).show()
                    hideLoading()
                }
                // Reloads the grid, since the extracted files may now pass the size limit.
                fetchLargeFiles()
                // Opens the extracted folder through resultLauncher, so returning from it with
                // RESULT_OK fetches the large files again.
                val intent = Intent(this@MitaRa, StorageActivity::class.java)
                intent.putExtra("folder_type", AppState.folderType.value)
                intent.putExtra("path", target)
                resultLauncher.launch(intent)
            }
        })
    }
}

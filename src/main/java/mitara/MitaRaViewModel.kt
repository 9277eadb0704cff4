package mitara

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import app.extensions.formatFileSize
import app.files.query.MitaRaRepository
import com.example.hazelfilemanager.filemanager.model.FileData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.ActivitySource

/**
 * ViewModel holding the analyse storage screen's texts and count.
 */
class MitaRaViewModel : ViewModel() {

    /**
     * Created on first access and then shared by every caller of this ViewModel.
     */
    val repository: MitaRaRepository by lazy { MitaRaRepository() }


    private val _firstTextData = MutableLiveData<String>()
    val firstText : LiveData<String> = _firstTextData

    private val _secondTextData = MutableLiveData<String>()
    val secondText: LiveData<String> = _secondTextData

    private val _thirdTextData = MutableLiveData<String>()
    val thirdText: LiveData<String> = _thirdTextData

    private val _fourthTextData = MutableLiveData<String>()
    val fourthText: LiveData<String> = _fourthTextData

    private val _fifthTextData = MutableLiveData<String>()
    val fifthText: LiveData<String> = _fifthTextData


    private val _sixthTextData = MutableLiveData<String>()
    val sixthText: LiveData<String> = _sixthTextData


    private val _seventhTextData = MutableLiveData<String>()
    val seventhText: LiveData<String> = _seventhTextData

    /**
     * Exposed read-only as count, so only this ViewModel can change it.
     */
    private val _countData = MutableLiveData<Int>()
    val count: LiveData<Int> = _countData

    private val _eighthTextData = MutableLiveData<String>()
    val eighthText: LiveData<String> = _eighthTextData

    private val _ninthTextData = MutableLiveData<String>()
    val ninthText: LiveData<String> = _ninthTextData

/**
 * Each LiveData is seeded so observers receive a non-null value at once: empty strings for the
 * texts and zero for count.
 */
init{
    _firstTextData.value = ""
    _secondTextData.value = ""
    _thirdTextData.value = ""
    _fourthTextData.value = ""
    _fifthTextData.value = ""
    _sixthTextData.value = ""
    _seventhTextData.value = ""
    _countData.value = 0
    _eighthTextData.value = ""
    _ninthTextData.value = ""

}

    // The loaders publish through these.
    internal val fourthTextData get() = _fourthTextData
    internal val seventhTextData get() = _seventhTextData
    internal val eighthTextData get() = _eighthTextData
    internal val ninthTextData get() = _ninthTextData
    internal val countData get() = _countData

    /** Available and total space of internal storage or the SD card, and the used share. */
    fun loadStorageInfo(context: Context, isSdCard: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            StorageValuesLoader(context, this@MitaRaViewModel, isSdCard).load()
        }
    }

    /**
     * The size of each category on the storage at [storagePath]: images (first), videos
     * (second), audio (third), documents (fourth), downloads (fifth), apps (sixth) and archives
     * (seventh). Apps live on internal storage, so the SD card shows none.
     */
    fun getSizes(context: Context, isSdCard: Boolean, storagePath: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _firstTextData.postValue(mediaSize(context, storagePath, MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
            _secondTextData.postValue(mediaSize(context, storagePath, MediaStore.Video.Media.EXTERNAL_CONTENT_URI))
            _thirdTextData.postValue(mediaSize(context, storagePath, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI))
            DocumentSizeQuery(this@MitaRaViewModel, context, storagePath).load()
            _fifthTextData.postValue(
                mediaSize(context, "$storagePath/${Environment.DIRECTORY_DOWNLOADS}", repository.EXTERNAL_FILES_URI)
            )
            val appsSize = if (isSdCard) 0L else repository.getAllInstalledApps(context).sumOf { it.size }
            _sixthTextData.postValue(formatFileSize(appsSize))
            ArchiveSizeQuery(this@MitaRaViewModel, context, storagePath).load()
        }
    }

    private fun mediaSize(context: Context, path: String, uri: android.net.Uri) =
        formatFileSize(repository.getFilesSize(context, path, uri, null, null))

    /** The large files of the internal storage or the SD card, at least [minSize] bytes each. */
    suspend fun getLargeFiles(context: Context, minSize: Long, isSdCard: Boolean, source: ActivitySource): ArrayList<FileData> =
        LargeFilesLoader(context, this, minSize, !isSdCard, source).load()


}

package app.filefragment.callbacks

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.files.query.MitaRaRepository
import com.example.hazelfilemanager.filemanager.model.FileData

class FileViewModel : ViewModel() {
    // A mutable state object to track loading status
    val _isLoading = MutableLiveData(true)
    // A mutable state list to store all the files found
    val _fileList = MutableLiveData<ArrayList<FileData>?>(arrayListOf())

    /** Whether the list is loading, as the page's observers read it. */
    val isLoading: MutableLiveData<Boolean> get() = _isLoading
    /** The files of the page, as the page's observers read it. */
    val fileList: MutableLiveData<ArrayList<FileData>?> get() = _fileList

    // Lazy initialization of the fileManager
    val fileManager by lazy { MitaRaRepository() }
    // Release the file list when the ViewModel is cleared
    override fun onCleared() {
        // Observers may receive null after this and must treat the list as nullable. value is set
        // directly because onCleared runs on the main thread.
        _fileList.value = null
        Log.e("FileViewModel", "onDestroy FileViewModel onCleared called")
    }

}

package app.storage

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.files.query.MitaRaRepository
import com.example.hazelfilemanager.filemanager.model.FileData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class StorageViewModel : ViewModel() {

    private val repository by lazy {
        MitaRaRepository()
    }
    /**
     * Starts as an empty list, not null, because loadFiles reads it with !! and hands the list
     * itself to the repository.
     */
    val pathHistory = MutableLiveData<ArrayList<String>>(ArrayList())
    val isLoading = MutableLiveData<Boolean>(true)
    var currentPath = ""
    val files = MutableLiveData<ArrayList<FileData>>(ArrayList())

    fun loadFiles(
        path: String,
        context: Context,
        incrementIndex: Boolean = false,
        showLoading: Boolean = true,
        isInitialLoad: Boolean = false
    ) {
        // setValue must run on the main thread, so loadFiles has to be called from it.
        isLoading.value = showLoading
        Timber.tag("StorageViewModel")
        Timber.d("getFiles: ")
        // Listing runs on IO; files and viewModelScope go to the repository to deliver results,
        // and the work is cancelled when the ViewModel is cleared.
        // The folder asked for becomes the current one now; the listing still sees the one before.
        val previousPath = currentPath
        currentPath = path
        viewModelScope.launch(Dispatchers.IO) {
            repository.listFiles(
                context, path, previousPath, pathHistory.value!!,
                viewModelScope, files, incrementIndex, isInitialLoad
            )
        }
    }

}

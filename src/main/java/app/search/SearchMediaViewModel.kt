/*
 * Holds the search screen's loading flag and filtered folder list as LiveData, with a repository
 * created on demand.
 */
package app.search

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.files.query.MitaRaRepository
import com.example.hazelfilemanager.filemanager.model.Bucket

class SearchMediaViewModel : ViewModel() {
    val loading = MutableLiveData(true)
    val sortedFolderList = MutableLiveData<ArrayList<Bucket>?>(ArrayList())

    /**
     * Built on first access only.
     */
    val repository: MitaRaRepository by lazy {
        MitaRaRepository()
    }
    override fun onCleared() {
        // Observers of this list must handle null once the model is cleared.
        sortedFolderList.value = null
        Log.e("SearchMediaViewModel", "onDestroy SearchMediaViewModel onCleared called")
    }
}

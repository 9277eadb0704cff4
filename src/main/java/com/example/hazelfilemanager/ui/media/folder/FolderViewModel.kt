/*
 * Keeps one media type's folder list and a loading flag as LiveData. It runs background work on
 * viewModelScope, so that work is cancelled when the view model is cleared. fetchData hands the
 * whole view model to FolderFetchCoroutine, which can then reach the LiveData and the repository.
 * addToFavorite runs FavoriteAddTask on the same IO scope.
 */
package com.example.hazelfilemanager.ui.media.folder

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.files.query.MitaRaRepository
import app.files.query.SortOrder
import app.folder.coroutines.FolderFetchCoroutine
import app.search.FavoriteAddTask
import com.example.hazelfilemanager.filemanager.model.Bucket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.ActivitySource
import model.FolderType

/** The folders (buckets) of one media type for the folders tab. */
class FolderViewModel : ViewModel() {
    /** Starts true, so the loading indicator shows until the first result. */
    @JvmField
    val isLoading = MutableLiveData(true)

    /** The folders, sorted. */
    @JvmField
    val result = MutableLiveData<ArrayList<Bucket>>(ArrayList())

    @JvmField
    val mitaRa: Lazy<MitaRaRepository> = lazy { MitaRaRepository() }

    /**
     * Loads the folders of [mediaType] on the IO dispatcher: the cached rows first, then the
     * media store (FolderFetchCoroutine).
     */
    fun fetchData(mediaType: FolderType, context: Context, showHidden: Boolean, filter: ActivitySource, sortMode: SortOrder) {
        viewModelScope.launch(Dispatchers.IO) {
            // The coroutine receives this view model rather than single fields, so it can reach
            // result, isLoading and mitaRa from the IO thread.
            FolderFetchCoroutine(mediaType, this@FolderViewModel, context, showHidden, filter, sortMode).run()
        }
    }

    /** Adds the folder [path] to the favorites, or removes it when [isFavorite]; then [onDone] on Main. */
    fun addToFavorite(context: Context, isFavorite: Boolean, path: String, onDone: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            FavoriteAddTask(context, isFavorite, path, onDone).execute()
        }
    }

    companion object {
        @JvmStatic
        fun getRepository(viewModel: FolderViewModel): MitaRaRepository = viewModel.mitaRa.value
    }
}

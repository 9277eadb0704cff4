/*
 * Loads the installed apps from the repository on the IO dispatcher, sorts them with the
 * comparator picked by the stored "sizeSortNumber" preference, and publishes the result to the
 * shared AppState.installedApps LiveData and an optional callback. sortList re-sorts the list
 * already held in AppState with the same choice of comparator. sortList must run only after
 * installedApps holds a value.
 */
package apps

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.extensions.AppState
import app.extensions.PreferenceStore
import app.files.query.MitaRaRepository
import app.model.ApplicationModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppsViewModel : ViewModel() {
    /** Receives the freshly loaded, sorted app list (on the loading thread). */
    fun interface OnAppsLoadedCallback {
        fun onAppsLoaded(appList: List<ApplicationModel>)
    }

    private var loadJob: Job? = null
    val loading = MutableLiveData(false)

    private val repository by lazy { MitaRaRepository() }

    fun loadInstalledApps(
        context: Context,
        isLoading: Boolean,
        callback: OnAppsLoadedCallback? = null
    ) {

        var sourceList = AppState.installedApps.value

        Log.e("TAG", "getInstalledApplications: " + sourceList?.size)
        // Cancels the previous load job before a new one is launched.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            // The caller's isLoading flag drives the spinner; false means the reload runs without
            // showing it.
            loading.postValue(isLoading)

            val list = repository.getAllInstalledApps(context)

            // Creates the shared PreferenceStore and stores it in the singleton if none exists
            // yet, so both methods read the same prefs.
            val preferenceStore = PreferenceStore.instance
                ?: PreferenceStore(context).also { PreferenceStore.instance = it }
            val sortNumber = preferenceStore.prefs.getInt("sizeSortNumber", 0)

            // Values 0 to 4 select the matching comparator, and a missing key reads as 0; any
            // other stored value, such as 7 or -1, falls through to SortComparator5.
            val sortedList = when (sortNumber) {
                0 -> ArrayList(list.sortedWith(SortComparator0()))
                1 -> ArrayList(list.sortedWith(SortComparator1()))
                2 -> ArrayList(list.sortedWith(SortComparator2()))
                3 -> ArrayList(list.sortedWith(SortComparator3()))
                4 -> ArrayList(list.sortedWith(SortComparator4()))
                else -> ArrayList(list.sortedWith(SortComparator5()))
            }


            // The callback gets the list on the IO thread, before loading is cleared and before
            // the LiveData update is posted.
            callback?.onAppsLoaded(sortedList)
            loading.postValue(false)
            // postValue is used because this block runs off the main thread.
            AppState.installedApps.postValue(sortedList)
        }
    }

    fun sortList(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            // The non-null assertion throws if no list has been published yet.
            var sourceList = AppState.installedApps.value!!

            val preferenceStore = PreferenceStore.instance
                ?: PreferenceStore(context).also { PreferenceStore.instance = it }
            val sortNumber = preferenceStore.prefs.getInt("sizeSortNumber", 0)

            val sortedList = when (sortNumber) {
                0 -> ArrayList(sourceList.sortedWith(SortComparator0()))
                1 -> ArrayList(sourceList.sortedWith(SortComparator1()))
                2 -> ArrayList(sourceList.sortedWith(SortComparator2()))
                3 -> ArrayList(sourceList.sortedWith(SortComparator3()))
                4 -> ArrayList(sourceList.sortedWith(SortComparator4()))
                else -> ArrayList(sourceList.sortedWith(SortComparator5()))
            }

            // LiveData must be set on the main thread
            withContext(Dispatchers.Main) {
                AppState.installedApps.value = sortedList
            }
        }
    }

}

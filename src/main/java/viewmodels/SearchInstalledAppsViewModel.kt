/*
 * Keeps the LiveData that the installed-apps screen observes: one event slot and a loading flag.
 * The layout toggle first flips the layout through the caller's callback and then posts
 * ShowFilterOption, so the sort choices appear after the layout change.
 */
package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** State of the installed apps search of InstalledAppsActivity. */
class SearchInstalledAppsViewModel : ViewModel() {
    /** What the screen is asked to show. */
    sealed class Event {
        /** The sort choices. */
        object ShowFilterOption : Event()
    }

    /**
     * Only the latest event is held, so setting a new one replaces the old one.
     */
    val events = MutableLiveData<Event>()

    /** The app list is loading. */
    val progress = MutableLiveData(false)

    fun setProgressLiveData(loading: Boolean) {
        // Uses setValue, so callers must be on the main thread.
        progress.value = loading
    }

    /**
     * The layout / sort button of the search bar: hands the other layout to [onLayoutChanged]
     * and asks for the sort choices, whose answer rebuilds the list in that layout.
     */
    fun onLayoutToggleClick(isListView: Boolean, onLayoutChanged: (Boolean) -> Unit) {
        onLayoutChanged(!isListView)
        events.value = Event.ShowFilterOption
    }
}

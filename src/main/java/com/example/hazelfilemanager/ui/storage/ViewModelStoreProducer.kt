package com.example.hazelfilemanager.ui.storage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// viewModelStore : Stores and retrieves ViewModels
// in a scoped context called a ViewModelStoreOwner
class ViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    /**
     * ViewModels kept in this store are scoped to the activity and survive its configuration
     * changes.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}

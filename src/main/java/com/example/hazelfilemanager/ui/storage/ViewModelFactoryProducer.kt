package com.example.hazelfilemanager.ui.storage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

// defaultViewModelProviderFactory :
// A default ViewModelProvider.Factory that is suitable for the
// current host Android state.

class ViewModelFactoryProducer(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    /**
     * Read on each call, so the factory comes from the activity at the moment a ViewModel is
     * requested.
     */
    override fun invoke(): ViewModelProvider.Factory =
        activity.defaultViewModelProviderFactory
}

/*
 * Wraps the activity's default ViewModel provider factory in a no-argument function, reading the
 * property again on every call.
 */
package com.example.hazelfilemanager

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class HomeFactoryFallbackProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}

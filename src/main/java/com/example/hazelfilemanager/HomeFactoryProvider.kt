/*
 * Function object returning the activity's default ViewModel provider factory whenever it is
 * invoked, so the lookup waits until needed.
 */
package com.example.hazelfilemanager

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class HomeFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}

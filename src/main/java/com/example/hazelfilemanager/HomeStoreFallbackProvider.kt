/*
 * Returns the activity's ViewModelStore when invoked, so callers can defer the lookup until it is
 * needed.
 */
package com.example.hazelfilemanager

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class HomeStoreFallbackProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}

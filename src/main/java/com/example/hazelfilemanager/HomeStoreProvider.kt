/*
 * Function object that returns the activity's ViewModelStore on each call rather than capturing it
 * early.
 */
package com.example.hazelfilemanager

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class HomeStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}

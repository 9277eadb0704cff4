/*
 * Function object that returns the activity's default ViewModel creation extras each time it is
 * invoked.
 */
package com.example.hazelfilemanager

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class HomeExtrasProvider(private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}

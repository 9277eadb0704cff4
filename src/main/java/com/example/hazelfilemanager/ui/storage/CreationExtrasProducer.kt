/*
 * Function object that reads the activity's default ViewModel creation extras again on every
 * invocation.
 */
package com.example.hazelfilemanager.ui.storage

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// defaultViewModelCreationExtras :
// Default creation extras for this owner

class CreationExtrasProducer(
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        activity.defaultViewModelCreationExtras
}

package app.viewmodel

import app.dialogs.OperationType

/** A screen that takes the destination folder chosen in the copy / move / extract sheet. */
interface FileSortViewModel {
    fun applySort(path: String, type: OperationType)
}

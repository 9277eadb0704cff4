/*
 * Lets dialogs hand their choice back to a screen without knowing its type; AppsActivity
 * implements it.
 */
package app.viewmodel

import app.dialogs.OperationType
import app.files.query.SortOrder

/** A screen that takes the destination folder chosen in the copy / move / extract sheet. */
interface FileSortViewModel {
    fun onDestinationChosen(path: String, type: OperationType)

    /** The order chosen in the sort dialog (app.dialogs.SortDialog): re-sort the list. */
    fun setSortOrder(order: SortOrder)
}

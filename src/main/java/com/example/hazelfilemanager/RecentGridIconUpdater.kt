/*
 * Called with a loaded icon and its FileData, it stores the icon on the matching item of the
 * recent data set and redraws only that position in gridAdapter. indexOf matches by equals, so the
 * first equal item gets the icon. With no gridAdapter, the icon is stored but nothing redraws.
 */
package com.example.hazelfilemanager

import com.example.hazelfilemanager.filemanager.model.FileData
import com.example.hazelfilemanager.ui.recent.RecentFragment
import timber.log.Timber

class RecentGridIconUpdater(
    private val dataSet: ArrayList<FileData>, 
    private val fragment: RecentFragment
) : (Any?, FileData) -> Unit {

    override fun invoke(icon: Any?, model: FileData) {
        try {
            // If model is not in dataSet, indexOf gives -1, the index throws, and the catch only
            // logs it.
            val pos = dataSet.indexOf(model)
            dataSet[pos].appIcon = icon
            fragment.gridAdapter?.notifyItemChanged(pos)
        } catch (e: Exception) {
            Timber.tag("HomeActivity")
            Timber.e(e, "setGridView: ")
        }
    }
}

package com.example.hazelfilemanager.db

import android.content.Context
import app.database.FileDao
import timber.log.Timber

class SelectedDataRepository(
        context: Context
)
{
    val mediaDao: FileDao =
        AppDatabase.getInstance(context)?.mediaDao()!!

    fun deleteInBatches(selectedList:ArrayList<String>,onSuccess: (Boolean) -> Unit) {
        // Batches hold at most 950 paths, so 2000 paths give 950, 950 and 100. An empty list never
        // calls onSuccess.
        val batches = selectedList.chunked(950)

        batches.forEach { batch ->
            // Each batch stands alone: onSuccess(true) fires once per deleted batch, and a failed
            // batch is only logged.
            runCatching {
                mediaDao.deleteFilesByPaths(batch)
                onSuccess.invoke(true)

            }.onFailure {
                Timber.e(it,"deleteSelectedData")
            }
        }
    }
}

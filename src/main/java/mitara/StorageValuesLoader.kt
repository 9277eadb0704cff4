/*
 * Reads free and total space for the SD card or for internal storage, then publishes both
 * formatted sizes and a rounded percentage to the view model on the main thread. Any exception is
 * logged, and the values stay as they were.
 */
package mitara

import android.content.Context
import app.extensions.formatFileSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.math.roundToInt

internal class StorageValuesLoader(
    private val context: Context,
    private val viewModel: MitaRaViewModel,
    private val isSdCard: Boolean
) {
    suspend fun load() {
        try {
            val (available, total) = if (isSdCard) {
                Pair(viewModel.repository.getSdCardFreeSpace(context), viewModel.repository.getSdCardTotalSpace(context))
            } else {
                Pair(viewModel.repository.getInternalFreeSpace(context), viewModel.repository.getInternalTotalSpace(context))
            }
            // This is the free share: 32 GB free of 128 GB gives 25f, published as 25. Negative
            // results become 0.
            val progress = (available.toFloat() / total.toFloat() * 100f).let { if (it < 0f) 0f else it }

            withContext(Dispatchers.Main) {
                viewModel.ninthTextData.value = formatFileSize(total)
                viewModel.eighthTextData.value = formatFileSize(available)
                viewModel.countData.value = progress.roundToInt()
            }
        } catch (e: Exception) {
            // Timber.tag applies only to the next log call, so it must stay right before Timber.e.
            Timber.tag("MitaRaViewModel")
            Timber.e(e, "showStorageValues: ")
        }
    }
}

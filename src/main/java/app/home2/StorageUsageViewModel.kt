/*
 * Turns used and total storage sizes into a "used/total" label and a whole-number percent, kept as
 * one LiveData pair for internal storage and one for the SD card. updateStorageValues reads both
 * sizes from MitaRaRepository and posts to the pair its flag picks. Because it uses postValue, it
 * may be called from any thread.
 */
package app.home2

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.extensions.formatFileSize
import app.files.query.MitaRaRepository
import kotlin.math.roundToInt

class StorageUsageViewModel : ViewModel() {

    /**
     * Start empty and at zero until updateStorageValues runs.
     */
    private val internalStorageText = MutableLiveData("")
    private val internalUsedPercent = MutableLiveData(0)

    /**
     * Hands out the private LiveData itself, so observers of this property see every posted value.
     */
    val internalStorageLabel: MutableLiveData<String> get() = internalStorageText
    val internalPercent: MutableLiveData<Int> get() = internalUsedPercent

    private val sdCardStorageText = MutableLiveData("")
    private val sdCardUsedPercent = MutableLiveData(0)

    val sdCardStorageLabel: MutableLiveData<String> get() = sdCardStorageText
    val sdCardPercent: MutableLiveData<Int> get() = sdCardUsedPercent

    /**
     * Built on the first updateStorageValues call, then reused.
     */
    private val storageInfoHelper by kotlin.lazy {
        MitaRaRepository()
    }

    fun updateStorageValues(context: Context, sdCard: Boolean) {
        try {
            // sdCard picks both the storage read and the LiveData pair updated.
            val usedStorage = if (sdCard) storageInfoHelper.getSdCardUsedSpace(context) else storageInfoHelper.getInternalUsedSpace(context)
            val totalStorage = if (sdCard) storageInfoHelper.getSdCardTotalSpace(context) else storageInfoHelper.getInternalTotalSpace(context)
            val txt = formatFileSize(usedStorage) + "/" + formatFileSize(totalStorage)
            if (sdCard) sdCardStorageText.postValue(txt) else internalStorageText.postValue(txt)
            // Float division: 30 GB used of 120 GB gives 25.0. A zero total gives NaN or infinity,
            // not an exception.
            var p = (usedStorage.toFloat() / totalStorage) * 100
            // Negative results clamp to 0; values above 100 are not capped.
            if (p < 0) p = 0.0f
            // roundToInt rounds to the nearest whole number: 33.3 gives 33, and 66.7 gives 67.
            if (sdCard) sdCardUsedPercent.postValue(p.roundToInt()) else internalUsedPercent.postValue(p.roundToInt())
        } catch (ex: Exception) {
            // A failed size read posts nothing. With 0 used of 0 total, the label is posted first;
            // then roundToInt throws on the NaN percent, so the percent keeps its old value.
            Log.e("FileViewModel", "showStorageValues: ", ex)
            Log.e("FileViewModel", "isSDCardAvailable: no exception")
        }
    }
}

package mitara

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.files.query.MitaRaRepository

/**
 * ViewModel holding the analyse storage screen's texts and count.
 */
class MitaRaViewModel : ViewModel() {

    /**
     * Created on first access and then shared by every caller of this ViewModel.
     */
    val repository: MitaRaRepository by lazy { MitaRaRepository() }


    private val _firstTextData = MutableLiveData<String>()
    val firstTextData : LiveData<String> = _firstTextData

    private val _secondTextData = MutableLiveData<String>()
    val secondText: LiveData<String> = _secondTextData

    private val _thirdTextData = MutableLiveData<String>()
    val thirdText: LiveData<String> = _thirdTextData

    private val _fourthTextData = MutableLiveData<String>()
    val fourthText: LiveData<String> = _fourthTextData

    private val _fifthTextData = MutableLiveData<String>()
    val fifthText: LiveData<String> = _fifthTextData


    private val _sixthTextData = MutableLiveData<String>()
    val sixthText: LiveData<String> = _sixthTextData


    private val _seventhTextData = MutableLiveData<String>()
    val seventhText: LiveData<String> = _seventhTextData

    /**
     * Exposed read-only as count, so only this ViewModel can change it.
     */
    private val _countData = MutableLiveData<Int>()
    val count: LiveData<Int> = _countData

    private val _eighthTextData = MutableLiveData<String>()
    val eighthText: LiveData<String> = _eighthTextData

    private val _ninthTextData = MutableLiveData<String>()
    val ninthText: LiveData<String> = _ninthTextData

/**
 * Each LiveData is seeded so observers receive a non-null value at once: empty strings for the
 * texts and zero for count.
 */
init{
    _firstTextData.value = ""
    _secondTextData.value = ""
    _thirdTextData.value = ""
    _fourthTextData.value = ""
    _fifthTextData.value = ""
    _sixthTextData.value = ""
    _seventhTextData.value = ""
    _countData.value = 0
    _eighthTextData.value = ""
    _ninthTextData.value = ""

}


}

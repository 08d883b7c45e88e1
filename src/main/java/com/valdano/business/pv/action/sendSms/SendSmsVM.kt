/*
 * Holds LiveData state for an SMS-sending screen: loading and error flags with their texts, header
 * and button texts, carrier names for two SIM slots, and the slot that is chosen.
 */
package com.valdano.business.pv.action.sendSms

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SendSmsVM : ViewModel() {
    /**
     * This starts as true, so observers first see the loading state before any result arrives.
     */
    val loading: MutableLiveData<Boolean> = MutableLiveData(true)
    val error: MutableLiveData<Boolean> = MutableLiveData(false)
    val loadingText: MutableLiveData<String> = MutableLiveData("")
    val title: MutableLiveData<String> = MutableLiveData("")
    val subtitle: MutableLiveData<String> = MutableLiveData("")
    val errorTitle: MutableLiveData<String> = MutableLiveData("")
    val errorDesc: MutableLiveData<String> = MutableLiveData("")
    val bottomButtonText: MutableLiveData<String> = MutableLiveData("")
    /**
     * The index starts at slot 0, and onSimSelected replaces it with any index it is given without
     * checking the range.
     */
    val selectedSimIndex: MutableLiveData<Int> = MutableLiveData(0)
    val simOneCarrier: MutableLiveData<String> = MutableLiveData("")
    val simTwoCarrier: MutableLiveData<String> = MutableLiveData("")
    val hideDismiss: MutableLiveData<Boolean> = MutableLiveData(false)

    private val dismissDialog: MutableLiveData<Boolean> = MutableLiveData(false)

    fun onSimSelected(index: Int) {
        // This assigns value instead of calling postValue, so it has to be called on the main
        // thread.
        this.selectedSimIndex.value = index
    }

    companion object {

    }
}

/*
 * Holds the contract and server time as process-wide state, both written only by initialise.
 * Reading bullhornContract before initialise throws, because the field is lateinit.
 */
package com.valdano.bullhorn.api.core

import com.valdano.bullhorn.api.contract.BullhornContract
import com.valdano.bullhorn.api.contract.model.BullhornInitData

object BullhornContractProvider {

    lateinit var bullhornContract: BullhornContract
        private set
    /**
     * Stays 0 until initialise copies the value from the init data.
     */
    var serverTime: Long = 0
        private set

    fun initialise(initData: BullhornInitData,bullhornContract: BullhornContract) {
        this.bullhornContract = bullhornContract
        this.serverTime = initData.serverTime
    }
}

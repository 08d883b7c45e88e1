/*
 * Carries the server time that BullhornContractProvider stores during initialisation.
 */
package com.valdano.bullhorn.api.contract.model

data class BullhornInitData(
    val serverTime: Long
)

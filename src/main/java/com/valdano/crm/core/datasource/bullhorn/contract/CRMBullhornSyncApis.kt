/*
 * Contract for downloading subsystem messages as a suspend call, with direction chosen by Mode and
 * results reported through an optional callback.
 */
package com.valdano.crm.core.datasource.bullhorn.contract

import com.valdano.bullhorn.api.contract.MessageSyncMode
import com.valdano.crm.api.ZencastBullhornSyncApi

interface CRMBullhornSyncApis {

    suspend fun downloadSubsystemMessages(mode: Mode, messageSyncMode: MessageSyncMode, callback: ZencastBullhornSyncApi.Callback?)

    enum class Mode(val value: Int) {
        FORWARD(0),
        REVERSE(1)
    }
}

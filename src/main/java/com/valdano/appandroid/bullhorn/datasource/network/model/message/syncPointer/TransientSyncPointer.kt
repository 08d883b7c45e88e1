package com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer

import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageStorageType

/**
 * A transient store keeps no history, so its pointer has no bounds: both getters return an empty
 * string.
 */
class TransientSyncPointer : SyncPointer(MessageStorageType.TRANSIENT.value) {
    override fun getOldestPointer(): String = ""

    override fun getLestPointer(): String = ""
}

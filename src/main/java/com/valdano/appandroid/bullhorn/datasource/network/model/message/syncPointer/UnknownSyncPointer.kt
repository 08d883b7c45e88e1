/*
 * Field-free pointer for the UNKNOWN storage type, whose two pointer getters both return empty
 * strings.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer

import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageStorageType

class UnknownSyncPointer : SyncPointer(MessageStorageType.UNKNOWN.value) {
    override fun getOldestPointer(): String = ""

    override fun getLestPointer(): String = ""
}

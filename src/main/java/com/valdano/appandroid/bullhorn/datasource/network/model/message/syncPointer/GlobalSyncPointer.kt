/*
 * Sync pointer for GLOBAL storage, holding latest and earliest positions read by Gson.
 * getOldestPointer returns earliest, and getLestPointer returns latest.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer

import com.google.gson.annotations.SerializedName
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageStorageType

class GlobalSyncPointer(@SerializedName("latest") val latest : String,
                        @SerializedName("earliest") val earliest: String) : SyncPointer(MessageStorageType.GLOBAL.value) {
    override fun getOldestPointer(): String = earliest

    override fun getLestPointer(): String = latest
}

package com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer

import com.google.gson.annotations.SerializedName

/**
 * The bounds of what has been synced from one message store; type holds a MessageStorageType
 * value, by which SyncPointerAdapter picks the subclass.
 */
abstract class SyncPointer(
    @SerializedName("type") val type: String
) {
    abstract fun getOldestPointer(): String

    abstract fun getLestPointer(): String
}

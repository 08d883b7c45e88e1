package com.valdano.appandroid.bullhorn.datasource.network.model.message.messageStorage

import com.google.gson.annotations.SerializedName

/**
 * Where a topic's messages are kept; type holds a MessageStorageType value, by which
 * MessageStorageAddressAdapter picks the subclass.
 */
abstract class MessageStorageAddress(
    @SerializedName("type") val type: String
)

/*
 * Global storage address: Gson maps topicId, and the parent receives the GLOBAL storage type's
 * value.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.message.messageStorage

import com.google.gson.annotations.SerializedName
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageStorageType

class GlobalMessageStorageAddress(
    @SerializedName("topicId") val topicId: String
) : MessageStorageAddress(MessageStorageType.GLOBAL.value)

package com.valdano.appandroid.bullhorn.datasource.network.model.message.messageStorage

import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageStorageType

/**
 * Fallback for a storage type this client does not know.
 */
class UnknownMessageStorageAddress : MessageStorageAddress(MessageStorageType.UNKNOWN.value)

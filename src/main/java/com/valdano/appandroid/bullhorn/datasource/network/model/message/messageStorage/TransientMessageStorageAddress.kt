package com.valdano.appandroid.bullhorn.datasource.network.model.message.messageStorage

import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageStorageType

/**
 * Messages that are delivered and not kept: the address carries only its TRANSIENT tag.
 */
class TransientMessageStorageAddress : MessageStorageAddress(MessageStorageType.TRANSIENT.value)

/*
 * Holds only a lazily created logger; the class declares no other members or behaviour.
 */
package com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.anchor

import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

class ControlTopicSyncAnchor {
    private val logger: Logger by lazy {
        getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() })
    }
}

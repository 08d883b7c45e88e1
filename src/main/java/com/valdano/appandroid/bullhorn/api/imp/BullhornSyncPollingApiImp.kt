/*
 * Implements BullhornSyncPollingApiContract around a BullhornPollManager and a BullhornConfig
 * supplied at construction.
 */
package com.valdano.appandroid.bullhorn.api.imp

import com.valdano.appandroid.bullhorn.datasource.sync.poll.BullhornPollManager
import com.valdano.bullhorn.api.contract.BullhornSyncPollingApiContract
import com.valdano.bullhorn.api.datasource.config.BullhornConfig
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

class BullhornSyncPollingApiImp(private var bullhornPollManager: BullhornPollManager,
                                private val coreConfig: BullhornConfig) : BullhornSyncPollingApiContract {

    /**
     * Kotlin lazy creates the logger on first access and synchronizes by default, so concurrent
     * first reads still call getLogger once.
     */
    private val logger: Logger by lazy { getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() }) }

    companion object {

    }
}

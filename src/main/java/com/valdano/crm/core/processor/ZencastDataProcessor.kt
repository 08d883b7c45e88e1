/*
 * Implements ZencastDataProcessorApi by forwarding each batch into a chain of handlers for
 * database, sync and placement work.
 */
package com.valdano.crm.core.processor

import com.valdano.crm.contract.model.ZencastMessage
import com.valdano.crm.core.api.ZencastDataProcessorApi
import com.valdano.crm.core.processor.handlers.ZencastDataDBHandler
import com.valdano.crm.core.processor.handlers.ZencastDataPlacementHandler
import com.valdano.crm.core.processor.handlers.ZencastDataSyncHandler

class ZencastDataProcessor(
    private val messageDbHandler: ZencastDataDBHandler,
    private val syncHandler: ZencastDataSyncHandler,
    private val placementHandler: ZencastDataPlacementHandler
) : ZencastDataProcessorApi {
    /**
     * Links database to sync to placement once at construction, so the chain is already wired
     * before the first processZencastData call, which enters only at the database handler.
     */
    init {
        messageDbHandler.setNextHandler(syncHandler)
        syncHandler.setNextHandler(placementHandler)
    }

    override suspend fun processZencastData(
        zencastMessageList: List<ZencastMessage>,
        dataSourceType: ZencastDataSource
    ) {
        messageDbHandler.handleData(zencastMessageList, dataSourceType)
    }
}

/*
 * Passes a message list along a chain of handlers: each one runs handleZencastData and hands the
 * list it returned, with the same data source, to the handler set by setNextHandler.
 */
package com.valdano.crm.core.processor.handlers.contract

import com.valdano.crm.contract.model.ZencastMessage
import com.valdano.crm.core.processor.ZencastDataSource

/**
 * Zencast chain pattern handler
 * All zencast data handler needs to extend this to handle data.
 */
abstract class ZencastDataHandler {
    private var nextDataHandler: ZencastDataHandler? = null

    fun setNextHandler(handler: ZencastDataHandler?) {
        this.nextDataHandler = handler
    }

    suspend fun handleData(zenMessageList: List<ZencastMessage>, dataSourceType: ZencastDataSource) {
        val list = handleZencastData(zenMessageList, dataSourceType)
        // A null next handler ends the chain here.
        nextDataHandler?.handleData(list, dataSourceType)
    }

    abstract suspend fun handleZencastData(
        zenMessageList: List<ZencastMessage>,
        dataSourceType: ZencastDataSource
    ): List<ZencastMessage>
}

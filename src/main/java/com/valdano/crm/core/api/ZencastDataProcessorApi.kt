/*
 * Declares a suspend entry point that processes a list of Zencast messages from one data source.
 */
package com.valdano.crm.core.api

import com.valdano.crm.contract.model.ZencastMessage
import com.valdano.crm.core.processor.ZencastDataSource

interface ZencastDataProcessorApi {
    suspend fun processZencastData(
        zencastMessageList: List<ZencastMessage>, dataSourceType: ZencastDataSource
    )
}

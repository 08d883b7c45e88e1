/*
 * Hands each non-empty batch of messages to one scoped placement handler per PlacementScope value,
 * in enum order, and returns the list unchanged.
 */
package com.valdano.crm.core.processor.handlers

import com.valdano.crm.contract.model.PlacementScope
import com.valdano.crm.contract.model.ZencastMessage
import com.valdano.crm.core.placement.IPlacementHandler
import com.valdano.crm.core.placement.PlacementHandlerFactory
import com.valdano.crm.core.processor.ZencastDataSource
import com.valdano.crm.core.processor.handlers.contract.ZencastDataHandler

class ZencastDataPlacementHandler(private val placementHandlerFactory: PlacementHandlerFactory) : ZencastDataHandler() {

    override suspend fun handleZencastData(
        zenMessageList: List<ZencastMessage>,
        dataSourceType: ZencastDataSource
    ): List<ZencastMessage> {
        // An empty batch returns at once, so the factory is not asked for any handler.
        if (zenMessageList.isEmpty()) return zenMessageList
        var placementHandler: IPlacementHandler
        for (placementType in PlacementScope.values()) {
            placementHandler = placementHandlerFactory.getScopedPlacementHandler(placementType)
            // Every handler receives the full list and the source type; the list is not split by
            // scope here.
            placementHandler.handleZencastPlacement(zenMessageList, dataSourceType)
        }
        return zenMessageList
    }
}

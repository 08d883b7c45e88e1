/*
 * Fallback handler returned for unmatched scopes; it accepts any message batch and data source and
 * returns without side effects.
 */
package com.valdano.crm.core.placement

import com.valdano.crm.contract.model.ZencastMessage
import com.valdano.crm.core.processor.ZencastDataSource

internal class UnknownPlacementHandler :IPlacementHandler {
    override suspend fun handleZencastPlacement(zencastMessageList: List<ZencastMessage>, dataSourceType: ZencastDataSource) {
        // do nothing
    }
}

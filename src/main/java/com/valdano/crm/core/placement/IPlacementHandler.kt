/*
 * Contract for every placement handler: one suspending call taking a message batch and its data
 * source.
 */
package com.valdano.crm.core.placement

import com.valdano.crm.contract.model.ZencastMessage
import com.valdano.crm.core.processor.ZencastDataSource

interface IPlacementHandler {
    suspend fun handleZencastPlacement(
        zencastMessageList: List<ZencastMessage>,
        dataSourceType: ZencastDataSource
    )
}

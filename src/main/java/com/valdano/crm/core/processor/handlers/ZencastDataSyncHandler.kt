/*
 * Routes sync instructions carried inside messages. Each sync section with a non-empty type goes
 * first to the silent push consumer. Only when that consumer returns false is it forwarded to the
 * delivery listener. The messages themselves pass through unchanged.
 */
package com.valdano.crm.core.processor.handlers

import android.content.Context

import com.google.gson.Gson
import com.valdano.crm.contract.PNDeliveryListener
import com.valdano.crm.contract.model.SyncData
import com.valdano.crm.contract.model.ZencastMessage
import com.valdano.crm.core.datasource.silentsync.ZencastSilentPnConsumer
import com.valdano.crm.core.processor.ZencastDataSource
import com.valdano.crm.core.processor.handlers.contract.ZencastDataHandler

class ZencastDataSyncHandler(
    private val context: Context,
    private val gson: Gson,
    private val zencastSilentPnConsumer: ZencastSilentPnConsumer,
    private val pnDeliveryListener: PNDeliveryListener
) : ZencastDataHandler() {

    private var actionsToSyncSet = HashSet<SyncData>()

    override suspend fun handleZencastData(
        zenMessageList: List<ZencastMessage>,
        dataSourceType: ZencastDataSource
    ): List<ZencastMessage> {
        actionsToSyncSet.clear()
        for (zenMessage in zenMessageList) {
            // Messages with null sync sections are skipped.
            val syncSections = zenMessage.messageData.syncSections ?: continue
            for (syncData in syncSections) {
                // Sections with an empty type are neither consumed nor forwarded.
                if (syncData.type.isNotEmpty() && !zencastSilentPnConsumer.consumeSync(
                        context,
                        syncData
                    )
                ) {
                    pnDeliveryListener.processSilentSync(context, syncData)
                }
            }
        }
        return zenMessageList
    }
}

/*
 * Handles a push-notification sync request for Bullhorn. It first stops when the params are
 * missing, then gets its dependencies through a Hilt entry point from the application context, and
 * stops again if Bullhorn is disabled. Next it parses the topic id and subsystem from the JSON and
 * asks the topic API for that topic's details. If the details come back non-empty, the anchors are
 * notified straight away. Otherwise a topic sync is triggered, and the anchors are notified only
 * if that sync reports success.
 */
package com.valdano.rn.crm.anchor.callback

import android.content.Context
import com.google.gson.JsonObject
import com.valdano.bullhorn.api.core.BullhornCore
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.rn.crm.di.RNCrmEntryPoint
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import dagger.hilt.android.EntryPointAccessors

class BullhornSyncCallback : MinimalPushNotificationAnchorCallback() {

    /**
     * Built on first use, so a sync that returns early never creates the logger.
     */
    private val logger: Logger by lazy {
        getLogger(BullhornLoggerFactory::class)
    }

    override fun sync(context: Context, syncParams: JsonObject?) {
        // The base class turns any payload that is not a JsonObject into null, so such payloads
        // also end here without notifying anyone.
        if (syncParams == null) return

        // Hilt entry point from the application context
        val entryPoint = EntryPointAccessors.fromApplication(context, RNCrmEntryPoint::class.java)
        val crmContract = entryPoint.provideRNCrmContract()
        val gson = crmContract.getGson()
        val rnCrmPrefProvider = crmContract.getRnCrmPrefProvider()
        val notifier = entryPoint.providePNAnchorNotifier()

        // If Bullhorn is disabled, return
        if (!rnCrmPrefProvider.isBullhornEnabled()) return

        // Subsystem API provider from BullhornCore
        val bullhornSubsystemApiContract =
            BullhornCore.getInstance().provideBullhornSubsystemAPIProvider()

        // Get data from JSON
        val bullhornSyncParams = gson.fromJson(syncParams, BullhornSyncParams::class.java)
        // Without a topicId there is nothing to look up, so no request is made and no notification
        // is sent.
        val topicId = bullhornSyncParams.topicId ?: return
        val subsystem = SubsystemType.from(bullhornSyncParams.subsystemType)

        logger.debug("from: sync requesting topic details for $topicId subsystem : $subsystem")

        // Request topic details
        bullhornSubsystemApiContract.provideTopicApiContract()
            .getTopicDetails(topicId) {

                // If topic details are returned successfully, notify anchors
                if (!it.isNullOrEmpty()) {
                    // The anchors get the original JsonObject rather than the parsed
                    // BullhornSyncParams, so any extra fields in the payload reach them too.
                    notifier.notifyAnchors(
                        context,
                        subsystem.value,
                        syncParams
                    )
                } else {
                    // If topic details are not returned, trigger sync
                    logger.debug("from: sync topic sync started $topicId")
                    // This is the fallback for a null or empty details result; triggerTopicSync
                    // takes no topic id, only a result callback.
                    bullhornSubsystemApiContract.provideBullhornSyncApiContract()
                        .triggerTopicSync {
                            // If sync is successful, notify anchors
                            if (it.success) {
                                // If the sync result is not successful, nothing is logged and the
                                // anchors are not notified.
                                logger.debug("from: topic sync completed $topicId")
                                notifier.notifyAnchors(
                                    context,
                                    subsystem.value,
                                    syncParams
                                )
                            }
                        }
                }
            }
    }
}

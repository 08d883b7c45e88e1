/*
 * Picks which subscriber channels should hear about a finished sync, then publishes the result to
 * them. Each updatePublisherList method looks up the context registered under a sync id through
 * Publisher and appends that id to a caller-owned list when the context's type and fields match
 * the sync that ran. publishSyncResult then sends one success flag to every collected id. The list
 * should be filled before publishing, and an id is appended once per matching call, so repeated
 * calls can add duplicates.
 */
package com.valdano.appandroid.bullhorn.communicator.publisher

import com.valdano.appandroid.bullhorn.communicator.subscriber.context.SubsystemMessageSyncSubscriberContext
import com.valdano.appandroid.bullhorn.communicator.subscriber.context.TopicIdMessageSyncSubscriberContext
import com.valdano.bullhorn.api.communicator.subscriber.SubscriberType
import com.valdano.bullhorn.api.communicator.subscriber.context.SubscriberContext
import com.valdano.bullhorn.api.communicator.subscriber.context.SyncCompletedSubscriberContext
import com.valdano.bullhorn.api.datasource.network.model.message.enums.MessageSyncType
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.datasource.sync.SyncMode
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

class BullhornChangePublisher {

    private val logger: Logger by lazy {
        getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() })
    }

    /**
     * Adds syncId only for a SUBSYSTEM_MESSAGE subscriber whose sync mode, message sync type and
     * subsystem all equal the arguments.
     */
    fun updatePublisherListForMessageSyncFor(
        syncId: String,
        messageSyncType: MessageSyncType,
        syncMode: SyncMode,
        subsystemType: SubsystemType,
        tobeNotified: ArrayList<String>
    ) {
        // The safe cast turns a missing context, or one of another class, into null, so nothing is
        // added instead of throwing.
        val subscriberContext = Publisher.getSubscriberContext(syncId) as? SubscriberContext
        if (subscriberContext != null && isSubsystemMessageSubscriberContext(
                messageSyncType,
                syncMode,
                subsystemType,
                subscriberContext
            )
        ) {
            tobeNotified.add(syncId)
        }
    }

    /**
     * Same as the subsystem overload, but it matches a TOPIC_ID subscriber on its topicId.
     */
    fun updatePublisherListForMessageSyncFor(
        syncId: String,
        messageSyncType: MessageSyncType,
        syncMode: SyncMode,
        topicId: String,
        tobeNotified: ArrayList<String>
    ) {
        val subscriberContext = Publisher.getSubscriberContext(syncId) as? SubscriberContext
        if (subscriberContext != null && isTopicIdSubscribeContext(
                messageSyncType,
                syncMode,
                topicId,
                subscriberContext
            )
        ) {
            tobeNotified.add(syncId)
        }
    }

    /**
     * Any SYNC_COMPLETED subscriber qualifies, whatever its mode or message sync type.
     */
    fun updatePublisherListForMessageSync(
        syncId: String,
        tobeNotified: ArrayList<String>
    ) {
        val subscriberContext = Publisher.getSubscriberContext(syncId) as? SubscriberContext
        if (subscriberContext != null && isSyncSubscriberContext(subscriberContext)) {
            tobeNotified.add(syncId)
        }
    }

    fun updatePublisherListForTopicSync(
        syncId: String,
        tobeNotified: ArrayList<String>
    ) {
        // Casting to SyncCompletedSubscriberContext means a context of another class becomes null,
        // falls to the else branch and adds nothing.
        val subscriberContext = Publisher.getSubscriberContext(syncId) as? SyncCompletedSubscriberContext
        when (subscriberContext?.type) {
            SubscriberType.SYNC_COMPLETED -> {
                if (isSyncSubscriberContext(subscriberContext)) {
                    tobeNotified.add(syncId)
                }
            }
            else -> {
            }
        }
    }

    private fun isSyncSubscriberContext(
        subscriberContext: SubscriberContext
    ): Boolean {
        return subscriberContext.type == SubscriberType.SYNC_COMPLETED
    }

    private fun isSubsystemMessageSubscriberContext(
        messageSyncType: MessageSyncType,
        syncMode: SyncMode,
        subsystemType: SubsystemType,
        subscriberContext: SubscriberContext
    ): Boolean {
        // The type test runs first, so && short-circuits before the cast to
        // SubsystemMessageSyncSubscriberContext is reached for other subscriber types.
        if (subscriberContext.type == SubscriberType.SUBSYSTEM_MESSAGE &&
            syncMode == subscriberContext.syncMode &&
            (messageSyncType == subscriberContext.messageSyncType) &&
            subsystemType == (subscriberContext as SubsystemMessageSyncSubscriberContext).subsystemType
        ) {
            return true
        }
        return false
    }

    private fun isTopicIdSubscribeContext(
        messageSyncType: MessageSyncType,
        syncMode: SyncMode,
        topicId: String,
        subscriberContext: SubscriberContext
    ): Boolean {
        // The same ordering guards the cast to TopicIdMessageSyncSubscriberContext: the cast runs
        // only after the type is TOPIC_ID.
        if (subscriberContext.type == SubscriberType.TOPIC_ID &&
            syncMode == subscriberContext.syncMode &&
            messageSyncType == subscriberContext.messageSyncType &&
            topicId == (subscriberContext as TopicIdMessageSyncSubscriberContext).topicId) {
            return true
        }
        return false
    }

    fun publishSyncResult(
        tobeNotifiedList: ArrayList<String>,
        syncSuccess: Boolean
    ) {
        logger.debug("from: publishSyncResult tobeNotifiedList $tobeNotifiedList")
        // No data payload is sent, and Publisher's default removeSubscriber of true is passed
        // along for each id.
        Publisher.publishResult(tobeNotifiedList, syncSuccess)
    }
}

/*
 * Filters a batch of incoming messages, stores the survivors as database rows and returns those
 * same survivors. handleZencastData reads the stored id-to-sentAt pairs first. It drops each
 * expired or constraint-failing message and reports it through two failure events. It then dedupes
 * the batch by message id into two parallel insertion-ordered maps: one of rows built by
 * getMessageData and one of the source messages. Entries that clash with a stored row are dropped
 * unless they are newer and flagged to override. The rest are upserted and returned in first-seen
 * order.
 */
package com.valdano.crm.core.processor.handlers

import android.content.Context

import com.google.gson.Gson
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.crm.contract.InfoProvider
import com.valdano.crm.contract.model.MessageMeta
import com.valdano.crm.contract.model.MessageProperties
import com.valdano.crm.contract.model.ZencastMessage
import com.valdano.crm.contract.model.constraint.ZencastConstraint
import com.valdano.crm.core.ZencastKnAnalyticsHelper
import com.valdano.crm.core.ZencastUtils
import com.valdano.crm.core.processor.ZencastDataSource
import com.valdano.crm.core.processor.handlers.contract.ZencastDataHandler
import com.valdano.crm.core.serialize.db.MessageDestinationConverter
import com.valdano.crm.core.serialize.db.MessageMetaConverter
import com.valdano.crm.core.serialize.db.MessagePropertiesConverter
import com.valdano.crm.core.serialize.db.MessageSourceConverter
import com.valdano.crm.core.utility.Logger
import com.valdano.crm.db.dao.CRMMessageDao
import com.valdano.crm.db.entity.CRMMessage
import com.valdano.crm.db.model.MessageIdSentAtData

/**
 * The network contract supplies server time for the expiry check, the DAO and four converters
 * shape and write rows, and the two analytics objects record dropped messages.
 */
class ZencastDataDBHandler(
    private val context: Context,
    private val gson: Gson,
    private val cmrMsgDao: CRMMessageDao,
    private val msgSourceConverter: MessageSourceConverter,
    private val msgDestinationConverter: MessageDestinationConverter,
    private val msgPropertiesConverter: MessagePropertiesConverter,
    private val msgMetaConverter: MessageMetaConverter,
    private val crmNetworkContract: CRMNetworkContract,
    private val analyticsContract: AnalyticsManagerContract,
    private val zencastKnAnalyticsHelper: ZencastKnAnalyticsHelper,
    private val appInfo: InfoProvider.AppInfo
) : ZencastDataHandler() {

    override suspend fun handleZencastData(
        zenMessageList: List<ZencastMessage>,
        dataSourceType: ZencastDataSource
    ): List<ZencastMessage> {
        //de-dupe using map
        val messageDataMap = LinkedHashMap<String, CRMMessage>()
        // Kept in step with messageDataMap: every put or remove on one is mirrored on the other,
        // so the returned messages match the upserted rows.
        val zenMessageDataMap = LinkedHashMap<String, ZencastMessage>()

        // Read once before the loop, so rows written by this call are not in it; a null list from
        // the DAO becomes an empty map.
        val existingMessageIdSentTimeMap = getMapFromDBList(cmrMsgDao.getExistingMessageData())

        for (zenMessage in zenMessageList) {
            //this is try & catch block inside a for loop to skip over a single message in case of any exception
            val msgExpiresAt = zenMessage.expiresAt
            // The test is strict, so a message expiring exactly at the current server time is not
            // treated as expired.
            val isExpired = msgExpiresAt < crmNetworkContract.getCurrentServerTime()
            if (isExpired) {
                Logger.debug("ignoring this messageId ${zenMessage.messageId} Already expired")
                ZencastUtils.sendNotifFailureEvent(
                    analyticsContract,
                    null,
                    "already_expired",
                    zenMessage
                )
                // The same failure is reported twice, once as a generic notification failure and
                // once as a post-notification event carrying the reason, campaign, grouping key,
                // delivery channel and foreground state.
                val baseKNAnalyticsInfo = ZencastKnAnalyticsHelper.getBaseKNAnalyticsInfo(
                    zenMessage.messageData.campaignId,
                    zenMessage.messageId,
                    zenMessage.groupingKey,
                    "NEW_DELIVERY",
                    ZencastUtils.getDeliveryChannel(dataSourceType),
                    appInfo.isAppInForeground()
                )
                baseKNAnalyticsInfo["reason"] = "already_expired"
                zencastKnAnalyticsHelper.sendPostNotificationFailureEvent(baseKNAnalyticsInfo)
                continue
            }
            // A message with no constraint object passes this check.
            val validHC = evaluateHardConstraints(zenMessage.messageData.messageConstraint)
            if (!validHC) {
                Logger.debug("ignoring this messageId ${zenMessage.messageId} Message constraints failed")
                ZencastUtils.sendNotifFailureEvent(
                    analyticsContract,
                    null,
                    "msg_constraints_failed",
                    zenMessage
                )
                val baseKNAnalyticsInfo = ZencastKnAnalyticsHelper.getBaseKNAnalyticsInfo(
                    zenMessage.messageData.campaignId,
                    zenMessage.messageId,
                    zenMessage.groupingKey,
                    "NEW_DELIVERY",
                    ZencastUtils.getDeliveryChannel(dataSourceType),
                    appInfo.isAppInForeground()
                )
                baseKNAnalyticsInfo["reason"] = "msg_constraints_failed"
                zencastKnAnalyticsHelper.sendPostNotificationFailureEvent(baseKNAnalyticsInfo)
                continue
            }
            ZencastUtils.executeHandingException(analyticsContract) {
                val msgId = zenMessage.messageId
                val messageData = getMessageData(zenMessage, dataSourceType)

                // Within one batch the first message for an id wins; a later duplicate replaces it
                // only when its sentAt is strictly greater and its override is true. Example: A at
                // 100, then A at 200 with override true, leaves the 200 copy in the first copy's
                // position; with override false or null the 100 copy stays.
                if (messageDataMap.containsKey(msgId)) {
                    val crmMessageAlreadyInMap = messageDataMap[msgId]
                    if (zenMessage.sentAt > crmMessageAlreadyInMap!!.sentAt && zenMessage.messageProperties.override == true) {
                        messageDataMap[msgId] = messageData
                        zenMessageDataMap[msgId] = zenMessage
                    }
                } else {
                    messageDataMap[msgId] = messageData
                    zenMessageDataMap[msgId] = zenMessage
                }
            }
        }
        // Against stored rows, a batch entry survives only if it is newer than the stored sentAt
        // and overrides; otherwise it leaves both maps. Example: with A stored at 150, an incoming
        // A at 200 with override true is kept and upserted, while an incoming A at 150 is dropped.
        for (entry in existingMessageIdSentTimeMap) {
            Logger.debug("Not overriding with this message ${entry}")
            val msgId = entry.key
            if (messageDataMap.containsKey(msgId)) {
                val crmMessage = messageDataMap[msgId]
                Logger.debug("Not overriding with this message ${crmMessage}")
                Logger.debug("Not overriding with this message ${entry.value}")
                // override is read back by parsing the properties JSON that getMessageData placed
                // in the row, not from the original message.
                if (
                    crmMessage!!.sentAt > entry.value &&
                    gson.fromJson(
                        crmMessage.properties,
                        MessageProperties::class.java
                    ).override == true
                ) {
                    continue
                }
                Logger.debug("Not overriding with this message ${msgId}")
                messageDataMap.remove(msgId)
                zenMessageDataMap.remove(msgId)
            }
        }
        val listToInsert = getListFromMap(messageDataMap)
        for (crmMsg in listToInsert) {
            cmrMsgDao.upsert(crmMsg)
        }
        // Only messages whose rows were upserted are returned, in first-seen order.
        return getListFromMap(zenMessageDataMap)
    }

    /**
     * Copies values in the map's iteration order, which for the LinkedHashMaps passed here is
     * first-insertion order.
     */
    private fun <K, T> getListFromMap(messageDataMap: Map<K, T>): List<T> {
        val listToInsert = mutableListOf<T>()
        for (entry in messageDataMap) {
            listToInsert.add(entry.value)
        }
        return listToInsert
    }

    /**
     * If an id appears more than once in the list, the later pair's sentAt wins.
     */
    private fun getMapFromDBList(existingMessageIdSentTimeList: List<MessageIdSentAtData>?): HashMap<String, Long> {
        val map = HashMap<String, Long>()
        if (existingMessageIdSentTimeList != null) {
            for (pair in existingMessageIdSentTimeList) {
                map[pair.message_id] = pair.sent_at
            }
        }
        return map
    }

    private fun evaluateHardConstraints(messageConstraint: ZencastConstraint?): Boolean {
        return messageConstraint?.evaluateConstraint(context) ?: true
    }

    private fun getMessageData(
        zenMessage: ZencastMessage,
        dataSourceType: ZencastDataSource
    ): CRMMessage {
        // Custom params are serialized to JSON inside the meta blob, and the delivery channel
        // derived from dataSourceType is stored with them.
        return CRMMessage(
            zenMessage.messageId,
            zenMessage.groupingKey,
            msgSourceConverter.fromSource(zenMessage.source),
            msgDestinationConverter.fromDestination(zenMessage.destination),
            msgPropertiesConverter.fromProperties(zenMessage.messageProperties),
            zenMessage.messageData.campaignId,
            msgMetaConverter.fromMetaData(
                MessageMeta(
                    zenMessage.messageData.utmSource,
                    zenMessage.messageData.utmMedium,
                    zenMessage.messageData.utmCampaign,
                    gson.toJson(zenMessage.customParams),
                    zenMessage.messageData.communicationIntentType,
                    ZencastUtils.getDeliveryChannel(dataSourceType)
                )
            ),
            getTenantType(zenMessage, dataSourceType),
            zenMessage.sentAt,
            zenMessage.expiresAt
        )
    }

    private fun getTenantType(
        zenMessage: ZencastMessage,
        dataSourceType: ZencastDataSource
    ): String? {
        // Only LOCAL messages record a tenant type, taken from the source's value; any other data
        // source, or a null source, stores null.
        return if (dataSourceType == ZencastDataSource.LOCAL) {
            zenMessage.source?.value
        } else null
    }

    companion object
}

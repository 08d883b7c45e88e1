/*
 * Turns Bullhorn message topic rows into Zencast messages and hands them to ZencastDataProcessor.
 * processBullhornMessageData drives the flow. It decodes each row's Base64 payload and parses it
 * as JSON into a ZencastModel with Gson. It then transforms that model into a ZencastMessage, logs
 * acknowledgement analytics for the resulting batch and passes the batch with its data source type
 * to the processor. Rows without message data are dropped, as are rows whose model or transform
 * comes back null, so the output can be shorter than the input.
 */
package com.valdano.crm.core.processor

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.bullhorn.api.datasource.database.views.MessageTopicView
import com.valdano.crm.contract.InfoProvider
import com.valdano.crm.contract.model.ZencastMessage
import com.valdano.crm.contract.model.ZencastModel
import com.valdano.crm.contract.model.transformer.ZencastModelTransformer
import com.valdano.crm.core.ZencastKnAnalyticsHelper
import com.valdano.crm.core.ZencastUtils
import com.valdano.crm.core.utility.Logger

class BullhornToZencastDataProcessor(
    private val context: Context,
    private val gson: Gson,
    private val dataProcessor: ZencastDataProcessor,
    private val analyticsContract: AnalyticsManagerContract,
    private val appInfo: InfoProvider.AppInfo,
    private val zencastKnAnalyticsHelper: ZencastKnAnalyticsHelper
) {
    suspend fun processBullhornMessageData(
        dataList: List<MessageTopicView>?,
        dataSourceType: ZencastDataSource
    ) {
        // A null list does nothing. convertToZencastData never returns null, so the inner let
        // always runs and an empty batch still reaches processZencastData, though no
        // acknowledgement is logged for it.
        dataList?.let {
            val zencastDataList = convertToZencastData(dataList)
            zencastDataList?.let {
                logZencastMsgAck(zencastDataList)
                dataProcessor.processZencastData(zencastDataList, dataSourceType)
            }
        }
    }

    /**
     * Converts list of base64 encoded bullhorn data to list of ZencastMessage
     */
    private fun convertToZencastData(dataList: List<MessageTopicView>?): List<ZencastMessage> {
        val zencastMsgList = mutableListOf<ZencastMessage>()
        dataList?.forEach { messageTopicView ->
            messageTopicView.message.messageOperationData?.messageData?.let { data ->
                val decodedString =
                    String(Base64.decode(data.payload, Base64.DEFAULT))
                Logger.debug("rawData: $decodedString")
                ZencastUtils.executeHandingException(analyticsContract) {
                    Logger.debug("ExecuteHandingException: $decodedString")
                    val zencastModel: ZencastModel? = gson.fromJson(decodedString, ZencastModel::class.java)
                    zencastModel?.let {
                        // Messages are appended in input order, and a row whose model or transform
                        // result is null adds nothing.
                        ZencastModelTransformer.transformZencastModel(it)?.let { message ->
                            zencastMsgList.add(message)
                        }
                    }
                }
            }
        }
        return zencastMsgList
    }

    private fun logZencastMsgAck(zencastMsgList: List<ZencastMessage>) {
        // For a batch of three messages, this sends one aggregate event whose msgList is the
        // message ids as a list string such as [a, b, c], then three KN events, one per message.
        zencastMsgList.takeIf { it.isNotEmpty() }?.let {
            ZencastUtils.sendAnalyticsEvent(
                analyticsContract,
                "ZENCAST_MESSAGE_ACK",
                hashMapOf(
                    "source" to "BULLHORN",
                    "msgList" to it.map { it.messageId }.toString()
                ),
                null
            )
        }
        zencastMsgList.takeIf { it.isNotEmpty() }?.forEach { message ->
            zencastKnAnalyticsHelper.sendKNEvent(
                "ZENCAST_MESSAGE_ACK",
                ZencastKnAnalyticsHelper.getBaseKNAnalyticsInfo(
                    message.messageData.campaignId,
                    message.messageId,
                    message.groupingKey,
                    "NEW_DELIVERY",
                    "BULLHORN",
                    appInfo.isAppInForeground()
                )
            )
        }
    }
}

/*
 * Handles one control-topic sync response. Each message payload is Base64-decoded and parsed with
 * Gson as a ControlTopicMessageResponse, and a subscribe or unsubscribe update marks that a topic
 * sync is needed. The response's newest and oldest page pointers are then stored for the control
 * topic, and a topic sync is triggered at most once per call. Null or unsuccessful responses are
 * ignored, and any exception is logged, not rethrown.
 */
package com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer

import com.google.gson.Gson
import com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.model.ControlTopicMessageResponse
import com.valdano.appandroid.bullhorn.consumer.database.entity.ControlTopicSyncEntity
import com.valdano.appandroid.bullhorn.consumer.repository.ControlTopicRepository
import com.valdano.appandroid.bullhorn.datasource.network.model.system.enums.SystemUpdateType
import com.valdano.appandroid.bullhorn.utility.BullhornUtils
import com.valdano.bullhorn.api.contract.BullhornSyncApiContract
import com.valdano.bullhorn.api.contract.TopicApiContract
import com.valdano.bullhorn.api.model.response.SubsystemMessageSyncResponse
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

class ControlTopicMessageProcessor {


    private val logger: Logger by lazy {
        getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() })
    }
    fun processMessage(
        controlTopicId: String,
        response: SubsystemMessageSyncResponse?,
        gson: Gson,
        topicApiContract: TopicApiContract,
        controlTopicRepository: ControlTopicRepository,
        bullhornSyncApiContract: BullhornSyncApiContract
    ) {
        if (response?.success == true) {
            logger.debug("from: processMessage  : ${response?.messageTopicViews?.size}")
            response?.let {
                it.messageTopicViews?.let {
                    try {
                        // This is set by any message in the batch and checked only once, after the
                        // loop.
                        var needsTopicSync = false
                         it.forEach { message->
                                val messageOperationData = message.message.messageOperationData
                                // Messages without operation data or payload are skipped, but the
                                // page pointers are still saved afterwards.
                                if (messageOperationData != null && messageOperationData.payload != null) {
                                    val controlTopicResponse = gson.fromJson(
                                        BullhornUtils.base64Decode(message.message.messageOperationData?.payload),
                                        ControlTopicMessageResponse::class.java
                                    )
                                    controlTopicResponse?.let {
                                        it.topicDetails?.forEach { topic->
                                            logger.debug("control topics updating  : ${topic.id}")
                                            // The type tested is the whole response's type,
                                            // checked once per topic entry, so a response with no
                                            // topic details never sets the flag.
                                            when(SystemUpdateType.from(it.type)){
                                                SystemUpdateType.TOPIC_SUBSCRIBED,SystemUpdateType.TOPIC_UNSUBSCRIBED->{
                                                    needsTopicSync = true
                                                }
                                                else -> {

                                                }
                                            }
                                        }
                                    }
                                }
                        }
                        logger.debug("control topics message sync time : ${ response.syncLatestPagePointer}")
                        // This runs after all messages, even when none changed subscriptions. An
                        // exception in any message skips this insert and the sync trigger.
                        controlTopicRepository.insert(
                            ControlTopicSyncEntity(controlTopicId,
                                response.syncLatestPagePointer,
                                response.syncOldestPagePointer)
                        )
                        // Several subscribe or unsubscribe updates in one batch still cause a
                        // single trigger.
                        if(needsTopicSync)
                            bullhornSyncApiContract.triggerTopicSync()
                    }catch (e: Exception){
                        logger.error("from ControlTopicMessageProcessor",e)
                    }
                }
            }
        }
    }
}
